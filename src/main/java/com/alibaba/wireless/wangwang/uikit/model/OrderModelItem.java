/*
 * A plain data holder for one order. It has id, status, name, address, cover image, SKU info, type
 * count, payment and carriage, all stored as strings.
 */
package com.alibaba.wireless.wangwang.uikit.model;

public class OrderModelItem {

    public String id;
    public String orderStatus;
    public String orderName;
    public String deliveryAddress;
    public String coverImg;
    public String skuInfo;
    public String offerTypeCount;
    public String sumPayment;
    public String carriage;

}
