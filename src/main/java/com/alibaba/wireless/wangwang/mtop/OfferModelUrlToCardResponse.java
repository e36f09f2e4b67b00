/*
 * Response wrapper whose getData override narrows the payload type to OfferModelUrlToCard, filled
 * through setData.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModelUrlToCard;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferModelUrlToCardResponse extends BaseOutDo {
    private OfferModelUrlToCard data;

    @Override
    public OfferModelUrlToCard getData() {
        return this.data;
    }

    public void setData(OfferModelUrlToCard data) {
        this.data = data;
    }
}
