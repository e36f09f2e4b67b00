/*
 * A card model with no fields. Its getType always returns TYPE_PURCHASE_BUSINESS.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

public class PurchaseBusinessCard implements ICardModel {
    @Override
    public int getType() {
        return TYPE_PURCHASE_BUSINESS;
    }
}
