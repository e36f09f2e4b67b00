/*
 * A component that builds a CTAcquireCouponView, gives it the sellerId page option, and forwards
 * each StringComponentData it receives to that view.
 */
package com.alibaba.wireless.wangwang.cybertron.component.coupon;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

import java.util.Map;

public class CouponComponent extends RocUIComponent<StringComponentData> {

    public CouponComponent(Context context) {
        super(context);
    }

    @Override
    protected CTAcquireCouponView createView() {
        CTAcquireCouponView view = new CTAcquireCouponView(mContext);
        // If the component context, page context or options are missing, sellerId stays null, so
        // taps on the card send no request.
        if(mComponentContext != null && mComponentContext.getPageContext() != null) {
            Map<String, String> options = mComponentContext.getPageContext().getOption();
            if (options != null) {
                String sellerId = options.get("sellerId");
                view.sellerId = sellerId;
            }
        }
        return view;
    }

    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // super.setData runs first so that mData holds the new payload. The cast holds because
        // createView always builds a CTAcquireCouponView.
        if(mData != null && mHost != null) {
            ((CTAcquireCouponView)mHost).setData(mData);
        }
    }
}
