/*
 * Response wrapper extending BaseOutDo that carries one foot-and-order-info data object through
 * getData and setData.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWwFootandorderinfoResponse extends BaseOutDo{
    private MtopAliWwFootandorderinfoResponseData data;
    public MtopAliWwFootandorderinfoResponseData getData() {
        return this.data;
    }
    public void setData(MtopAliWwFootandorderinfoResponseData data) {
        this.data = data;
    }
}
