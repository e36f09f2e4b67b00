/*
 * A card model with no fields. Its getType always returns TYPE_COUPON.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

public class AliCouponCard implements ICardModel {
    @Override
    public int getType() {
        return TYPE_COUPON;
    }
}
