package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * Result of the coupon query: whether it found the coupon, and the coupon.
 */
public class CouponResult {
    private boolean success;
    private CouponInfoModel coupon;

    public boolean isSuccess() {
        return success;
    }

    public CouponInfoModel getCoupon() {
        return coupon;
    }
}
