/*
 * Read-only holder of one offer's title, image url and price; with no setters, its values come
 * from parsing the answer.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

/**
 * One offer of the kale service's answer.
 */
public class Mtop1688KaleServiceResponseOffer {
    private String title;
    private String img;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }
}
