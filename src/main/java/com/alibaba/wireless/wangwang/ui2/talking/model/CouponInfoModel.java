package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A seller's coupon as the coupon card shows it, from the coupon-info API's answer
 * (MtopAcquireCouponInfoResponseData).
 */
public class CouponInfoModel {
    private String couponName;
    private String couponTypeName;
    private String condition; // 使用条件
    private String avalibleTime; // 有效期

    public String getCouponName() {
        return couponName;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public String getCondition() {
        return condition;
    }

    public String getAvalibleTime() {
        return avalibleTime;
    }
}
