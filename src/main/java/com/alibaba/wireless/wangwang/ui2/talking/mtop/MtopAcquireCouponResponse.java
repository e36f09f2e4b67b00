/*
 * Response wrapper extending BaseOutDo that holds one acquire-coupon data object via its
 * accessors.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAcquireCouponResponse extends BaseOutDo{
    private MtopAcquireCouponResponseData data;
    public MtopAcquireCouponResponseData getData() {
        return this.data;
    }
    public void setData(MtopAcquireCouponResponseData data) {
        this.data = data;
    }
}
