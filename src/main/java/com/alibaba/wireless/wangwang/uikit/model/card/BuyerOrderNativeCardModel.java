/*
 * A card model with the same nine string order fields as UrgePayOrderModel. The only difference is
 * that getType returns TYPE_SEND_ORDER instead of TYPE_URGE_PAY.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

public class BuyerOrderNativeCardModel implements ICardModel{

    public String id;
    public String orderStatus;
    public String orderName;
    public String deliveryAddress;
    public String coverImg;
    public String skuInfo;
    public String offerTypeCount;
    public String sumPayment;
    public String carriage;

    @Override
    public int getType() {
        return TYPE_SEND_ORDER;
    }
}
