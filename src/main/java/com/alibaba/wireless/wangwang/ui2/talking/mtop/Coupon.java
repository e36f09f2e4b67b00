package com.alibaba.wireless.wangwang.ui2.talking.mtop;

/**
 * Params of the coupon query: which coupon of which seller.
 */
public class Coupon {
    private String couponId;
    private String sellerId;

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
