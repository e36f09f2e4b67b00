/*
 * Shows a coupon card built from a JSON payload and, on tap, sends a claim request for the seller
 * in the public sellerId field. setData parses the payload, passes the coupon to the parent view
 * through setCouponInfoModel and bindDatas, then wires the click listener. If the payload, its
 * result or its coupon is missing, the card is hidden instead. The request callback hides the card
 * on success or on a "usual" error, and shows a toast for each handled outcome.
 */
package com.alibaba.wireless.wangwang.cybertron.component.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.talking.view.AcquireCouponView;

public class CTAcquireCouponView extends AcquireCouponView {

    /**
     * Read only when the card is tapped, so it can be assigned after setData; if it is null or
     * empty, a tap sends nothing and shows no toast.
     */
    public String sellerId;

    public CTAcquireCouponView(Context context) {
        super(context);
    }

    public CTAcquireCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(StringComponentData data) {
        // A null component payload hides the card rather than showing stale content.
        if (data == null) {
            setVisibility(View.GONE);
        } else {
            String content = data.getData();
            MtopAcquireCouponInfoResponseData responseData = JSON.parseObject(content, MtopAcquireCouponInfoResponseData.class);

            if (responseData != null &&
                    responseData.getResult() != null &&
                    responseData.getResult().getCoupon() != null) {
                setCouponInfoModel(responseData.getResult().getCoupon());
                bindDatas();
                setOnAcauireCouponListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a seller id the tap is silently ignored.
                        if (!TextUtils.isEmpty(sellerId)) {
                            RequestService.couponRequest(sellerId, new V5RequestListener<MtopAcquireCouponResponseData>() {

                                @Override
                                public void onUIDataArrive(Object request, MtopAcquireCouponResponseData responseData) {
                                    if (responseData != null) {
                                        boolean isSuccess = responseData.isSuccess();
                                        if (isSuccess) {
                                            // 领取成功
                                            setVisibility(View.GONE);
                                            ToastUtil.showToast("领取成功");
                                        } else {
                                            // A "usual" error hides the card and appends the
                                            // server's message to the toast. An "unusual" error
                                            // keeps the card visible, so it can be tapped again.
                                            // An empty or any other error type shows no toast and
                                            // leaves the card as it is.
                                            String errorType = responseData.getErrorType();
                                            if (!TextUtils.isEmpty(errorType)) {

                                                if ("usual".equals(errorType)) {
                                                    setVisibility(View.GONE);
                                                    ToastUtil.showToast("领取失败" + responseData.getErrorMsg());
                                                } else if ("unusual".equals(errorType)) {
                                                    ToastUtil.showToast("领取失败");
                                                }
                                            }
                                        }
                                    } else {
                                        // A null response counts as a failure but, unlike a
                                        // "usual" error, leaves the card visible.
                                        ToastUtil.showToast("领取失败");
                                    }
                                }

                                // Progress updates are ignored; only the final response changes
                                // the card.
                                public void onUIProgress(Object request, String message, int errorCode, int progress) {

                                }
                            });
                        }
                    }
                });
                // The card becomes visible only after its data is bound and its click listener is
                // set.
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
    }
}
