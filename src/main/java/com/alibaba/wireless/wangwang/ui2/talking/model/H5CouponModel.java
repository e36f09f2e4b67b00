/*
 * Carries one coupon card's values: the title, amount, start fee and validity times, kept as
 * strings exactly as set with no parsing or checking, and an int kind whose meanings are noted on
 * its field.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * Coupon card. Its getters are the card's parameters (H5MessageFactory serialises the model).
 */
public class H5CouponModel extends H5Model {
    private String title;
    private String amount; // 优惠金额
    private String startFee; // 起用金额
    /**
     * Start and end times are plain strings; no date format is enforced here.
     */
    private String startTime;
    private String endTime;
    /**
     * 1 店铺券, 2 商品券
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStartFee() {
        return startFee;
    }

    public void setStartFee(String startFee) {
        this.startFee = startFee;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns 0 when setType was never called, which is neither of the two noted kinds.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
