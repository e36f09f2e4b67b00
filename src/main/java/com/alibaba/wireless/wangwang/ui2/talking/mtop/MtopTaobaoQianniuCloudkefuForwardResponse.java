/*
 * Response wrapper extending BaseOutDo that holds one forward-reply data object via getData and
 * setData.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoQianniuCloudkefuForwardResponse extends BaseOutDo{
    private MtopTaobaoQianniuCloudkefuForwardResponseData data;
    public MtopTaobaoQianniuCloudkefuForwardResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoQianniuCloudkefuForwardResponseData data) {
        this.data = data;
    }
}
