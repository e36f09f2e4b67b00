package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * Red packet card. Its getters are the card's parameters (H5MessageFactory serialises the model).
 */
public class H5RedPackageModel extends H5Model {
    private String content; // 祝福语
    private String couponType; // 红包类型名

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
}
