package com.alibaba.wireless.wangwang.ui2.talking.mtop;

/**
 * One coupon of the kale service's answer.
 */
public class Mtop1688KaleServiceResponseCoupon {
    /**
     * 0 店铺券, 1 商品券, 8 包邮
     */
    private int type;
    private String name;
    private String discountFee; // 优惠金额
    private String startFee; // 起用金额
    private long startTime; // 毫秒
    private long endTime; // 毫秒

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDiscountFee() {
        return discountFee;
    }

    public String getStartFee() {
        return startFee;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
