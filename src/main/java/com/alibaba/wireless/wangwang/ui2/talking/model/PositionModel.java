package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A place to send: its coordinates and the address shown for it.
 */
public class PositionModel {
    private double mLongitude;
    private double mLatitude;
    private String name;

    public PositionModel(double longitude, double latitude) {
        this.mLongitude = longitude;
        this.mLatitude = latitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
