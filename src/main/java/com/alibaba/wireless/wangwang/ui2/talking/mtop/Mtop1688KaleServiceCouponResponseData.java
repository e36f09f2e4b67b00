package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The chosen coupons and the page url a coupon card opens.
 */
public class Mtop1688KaleServiceCouponResponseData implements IMTOPDataObject {
    private List<Mtop1688KaleServiceResponseCoupon> data;
    private String url;

    public List<Mtop1688KaleServiceResponseCoupon> getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
