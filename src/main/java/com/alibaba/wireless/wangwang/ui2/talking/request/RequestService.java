/*
 * Two static helpers send coupon MTOP calls through one request class: one asks for a coupon's
 * info, the other applies for a seller's coupon. Both use method execute and differ in cid, params
 * form and response class.
 */
package com.alibaba.wireless.wangwang.ui2.talking.request;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Coupon;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponse;

import org.json.JSONObject;

public class RequestService {

    public static void couponInfoRequest(String couponId, String sellerId, NetDataListener netDataListener) {
        MtopAcquireCouponInfoRequest request = new MtopAcquireCouponInfoRequest();
        request.setCid("QueryJZCouponService:QueryJZCouponService");
        request.setMethodName("execute");

        Coupon coupon = new Coupon();
        coupon.setCouponId(couponId);
        coupon.setSellerId(sellerId);

        // Here the params are a Coupon object, while couponRequest passes a JSON string.
        request.setParams(coupon);

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, MtopAcquireCouponInfoResponse.class, netDataListener);
    }

    public static void couponRequest(String sellerId, NetDataListener netDataListener) {
        MtopAcquireCouponInfoRequest request = new MtopAcquireCouponInfoRequest();
        request.setCid("ApplyJZCouponService:ApplyJZCouponService");
        request.setMethodName("execute");

        //{"sellerId":"sample-seller"}
        StringBuffer sb = new StringBuffer();
        // JSONObject.quote escapes the id and wraps it in quotes, so seller id ab"c becomes
        // {"sellerId":"ab\"c"} and the JSON stays valid.
        sb.append("{\"sellerId\":").append(JSONObject.quote(sellerId)).append("}");
        request.setParams(sb.toString());

        AliApiProxy proxy = new AliApiProxy();
        // The reply is parsed as MtopAcquireCouponResponse, not the info response used above.
        proxy.asyncApiCall(request, MtopAcquireCouponResponse.class, netDataListener);
    }
}
