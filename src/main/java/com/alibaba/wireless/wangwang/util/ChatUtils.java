package com.alibaba.wireless.wangwang.util;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponResult;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.talking.view.AcquireCouponView;

public class ChatUtils {

    /**
     * Takes the coupon card once it is made.
     */
    public interface ViewCallback {
        void addView(AcquireCouponView view);
    }

    /**
     * Fetches the seller's coupon; when the API finds it, makes its card (a tap claims the coupon)
     * and hands it to the callback on the main thread. Otherwise the callback is not called.
     */
    public static void requestCouponInfo(final Context context, final String sellerId, String couponId,
                                         final ViewCallback callback) {
        RequestService.couponInfoRequest(couponId, sellerId, new V5RequestListener<MtopAcquireCouponInfoResponseData>() {
            @Override
            public void onUIDataArrive(Object request, MtopAcquireCouponInfoResponseData data) {
                CouponResult result = data != null ? data.getResult() : null;
                if (result == null || !result.isSuccess()) {
                    return;
                }
                final AcquireCouponView view = new AcquireCouponView(context, null);
                view.setCouponInfoModel(result.getCoupon());
                view.bindDatas();
                view.setOnAcauireCouponListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acquireCoupon(view, sellerId);
                    }
                });
                callback.addView(view);
            }
        });
    }

    /**
     * Claims the coupon: on success, or a "usual" error, the card goes away; another error type
     * only says it failed.
     */
    private static void acquireCoupon(final AcquireCouponView view, String sellerId) {
        RequestService.couponRequest(sellerId, new V5RequestListener<MtopAcquireCouponResponseData>() {
            @Override
            public void onUIDataArrive(Object request, MtopAcquireCouponResponseData data) {
                if (data == null) {
                    ToastUtil.showToast("领取失败");
                } else if (data.isSuccess()) {
                    view.setVisibility(View.GONE);
                    ToastUtil.showToast("领取成功");
                } else if ("usual".equals(data.getErrorType())) {
                    view.setVisibility(View.GONE);
                    ToastUtil.showToast("领取失败" + data.getErrorMsg());
                } else {
                    ToastUtil.showToast("领取失败");
                }
            }
        });
    }
}
