/*
 * A card model for an offer, holding image, title, tag, sale count, price, VIP price and offer id
 * as strings, plus a hasVipPrice flag. Its getType returns TYPE_OFFER.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

public class OfferNativeCardModel implements ICardModel {
    public String imgUrl;
    public String offerTitle;
    public String offerTag;
    public String saleCount;
    public String price;
    public String vipPrice;
    public boolean hasVipPrice;
    public String offerId;
    @Override
    public int getType() {
        return TYPE_OFFER;
    }
}
