package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * Free-shipping card. Its getters are the card's parameters (H5MessageFactory serialises the
 * model).
 */
public class H5FreeShipModel extends H5Model {
    private String startTime;
    private String endTime;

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
}
