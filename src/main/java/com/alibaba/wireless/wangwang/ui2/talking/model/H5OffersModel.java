package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * Offers card: the first offer's title, picture and price, and how many offers it holds. Its
 * getters are the card's parameters (H5MessageFactory serialises the model).
 */
public class H5OffersModel extends H5Model {
    private String title;
    private String picUrl;
    private String price;
    private int amount; // 商品件数

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
