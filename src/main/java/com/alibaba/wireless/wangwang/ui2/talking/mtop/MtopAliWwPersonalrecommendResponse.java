/*
 * Response wrapper extending BaseOutDo that holds one personal-recommend data object via getData
 * and setData.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWwPersonalrecommendResponse extends BaseOutDo{
    private MtopAliWwPersonalrecommendResponseData data;
    public MtopAliWwPersonalrecommendResponseData getData() {
        return this.data;
    }
    public void setData(MtopAliWwPersonalrecommendResponseData data) {
        this.data = data;
    }
}
