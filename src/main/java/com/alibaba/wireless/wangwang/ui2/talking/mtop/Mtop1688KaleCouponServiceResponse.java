/*
 * Response wrapper whose payload is typed as Mtop1688KaleServiceCouponResponseData and is reached
 * only through getData and setData.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688KaleCouponServiceResponse extends BaseOutDo {

    private Mtop1688KaleServiceCouponResponseData data;

    public Mtop1688KaleServiceCouponResponseData getData() {
        return this.data;
    }

    public void setData(Mtop1688KaleServiceCouponResponseData data) {
        this.data = data;
    }

}
