/*
 * A card model holding twelve order-related fields, every one a String, hasAssert included. Its
 * getType returns TYPE_ORDER, while BuyerOrderNativeCardModel returns TYPE_SEND_ORDER.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

public class SellerOrderNativeCardModel implements ICardModel {
    
    public String orderId;
    public String productName;
    public String mainSummImageUrl;
    public String offerCatNum;
    public String sumPayment;
    public String carriage;
    public String orderStatus;
    public String phoneNum;
    public String toFullName;
    public String toArea;
    public String gmtCreate;
    public String hasAssert;
    
    
    
    @Override
    public int getType() {
        return TYPE_ORDER;
    }
    
}
