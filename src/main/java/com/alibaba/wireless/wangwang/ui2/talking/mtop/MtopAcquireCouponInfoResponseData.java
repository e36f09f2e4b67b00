/*
 * Wraps the coupon query's CouponResult; getResult is null when the answer held no result, so
 * check before reading it.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.ui2.talking.model.CouponResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the coupon query.
 */
public class MtopAcquireCouponInfoResponseData implements IMTOPDataObject {
    private CouponResult result;

    public CouponResult getResult() {
        return result;
    }
}
