/*
 * Serializable holder of buyer profile data: identity, icon, address, shop tag, a list of shop
 * preferences, an info image and a publish flag. Each field is read and written only through a
 * plain getter and setter, with no checks or conversion.
 */
package com.alibaba.wireless.wangwang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyInfoModel implements Serializable {

    private String identity;
    private String icon;
    private String address;
    private String shopTag;
    /**
     * ArrayList is itself Serializable, so the list is written out along with the rest of the
     * model.
     */
    private ArrayList<String> shopPrefer;
    private String infoImg;
    /**
     * Stays false until setPublishInfo is called.
     */
    private boolean publishInfo;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getInfoImg() {
        return infoImg;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this model; null until set.
     */
    public ArrayList<String> getShopPrefer() {
        return shopPrefer;
    }

    public void setShopPrefer(ArrayList<String> shopPrefer) {
        this.shopPrefer = shopPrefer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShopTag() {
        return shopTag;
    }

    public void setShopTag(String shopTag) {
        this.shopTag = shopTag;
    }

    public boolean isPublishInfo() {
        return publishInfo;
    }

    public void setPublishInfo(boolean publishInfo) {
        this.publishInfo = publishInfo;
    }
}
