/*
 * Response wrapper whose payload is typed as Mtop1688KaleServiceOfferResponseData and is reached
 * only through getData and setData.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688KaleOfferServiceResponse extends BaseOutDo {

    private Mtop1688KaleServiceOfferResponseData data;

    public Mtop1688KaleServiceOfferResponseData getData() {
        return this.data;
    }

    public void setData(Mtop1688KaleServiceOfferResponseData data) {
        this.data = data;
    }

}
