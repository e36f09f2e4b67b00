/*
 * Response wrapper extending BaseOutDo that holds one personal-info data object through its
 * accessors.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWwWwpersonalinfoResponse extends BaseOutDo{
    private MtopAliWwWwpersonalinfoResponseData data;
    public MtopAliWwWwpersonalinfoResponseData getData() {
        return this.data;
    }
    public void setData(MtopAliWwWwpersonalinfoResponseData data) {
        this.data = data;
    }
}
