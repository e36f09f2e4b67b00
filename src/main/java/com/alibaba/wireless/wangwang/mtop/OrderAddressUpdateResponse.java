/*
 * Response wrapper whose getData returns OrderAddressUpdateResponseData, a type that declares no
 * fields of its own.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderAddressUpdateResponse extends BaseOutDo {
    private OrderAddressUpdateResponseData data;

    @Override
    public OrderAddressUpdateResponseData getData() {
        return data;
    }

    public void setData(OrderAddressUpdateResponseData data) {
        this.data = data;
    }
}
