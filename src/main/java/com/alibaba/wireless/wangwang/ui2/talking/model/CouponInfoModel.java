package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A seller's coupon as the coupon card shows it. The setters let fastjson fill it from a card's
 * JSON payload.
 */
public class CouponInfoModel {
    private String couponName;
    private String couponTypeName;
    private String condition; // 使用条件
    private String avalibleTime; // 有效期

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getAvalibleTime() {
        return avalibleTime;
    }

    public void setAvalibleTime(String avalibleTime) {
        this.avalibleTime = avalibleTime;
    }
}
