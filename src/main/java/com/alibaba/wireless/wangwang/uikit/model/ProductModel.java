/*
 * A plain data holder for a product's image URL and its offer detail string.
 */
package com.alibaba.wireless.wangwang.uikit.model;

public class ProductModel {
    public String imgUrl;
    public String offerDetail;
}
