/*
 * Card models report their kind through getType, which returns one of the seven distinct int
 * constants declared here, numbered 1 through 7.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

public interface ICardModel {

    int TYPE_ORDER = 1;
    int TYPE_OFFER = 2;
    int TYPE_URGE_PAY = 3;
    int TYPE_REN_PACKAGE = 4;
    int TYPE_COUPON = 5;
    int TYPE_SEND_ORDER = 6;
    int TYPE_PURCHASE_BUSINESS = 7;
    
    int getType();
}
