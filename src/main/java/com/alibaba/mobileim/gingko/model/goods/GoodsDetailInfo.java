package com.alibaba.mobileim.gingko.model.goods;

/**
 * The details of a Taobao goods item as its detail query returns them; prices and post fee are
 * kept as the server formats them.
 */
public class GoodsDetailInfo {

    private String goodsId;
    private String name;
    private String picUrl;
    /** 1 when the goods is on sale. */
    private int online;
    private String postFeeAsString;
    private String pricingAsString;
    private String priceAsString;
    private int salesCount;
    private int category;
    private int leafCategory;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPostFeeAsString(String postFeeAsString) {
        this.postFeeAsString = postFeeAsString;
    }

    public void setPricingAsString(String pricingAsString) {
        this.pricingAsString = pricingAsString;
    }

    public void setPriceAsString(String priceAsString) {
        this.priceAsString = priceAsString;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setLeafCategory(int leafCategory) {
        this.leafCategory = leafCategory;
    }
}
