/*
 * Response wrapper extending BaseOutDo that holds one coupon-info data object through getData and
 * setData.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAcquireCouponInfoResponse extends BaseOutDo{
    private MtopAcquireCouponInfoResponseData data;
    public MtopAcquireCouponInfoResponseData getData() {
        return this.data;
    }
    public void setData(MtopAcquireCouponInfoResponseData data) {
        this.data = data;
    }
}
