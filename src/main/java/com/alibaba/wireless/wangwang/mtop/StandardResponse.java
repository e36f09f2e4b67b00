/*
 * Response wrapper narrowing getData to StandardResponseData, which carries one string field.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class StandardResponse extends BaseOutDo {
    private StandardResponseData data;

    @Override
    public StandardResponseData getData() {
        return data;
    }

    public void setData(StandardResponseData data) {
        this.data = data;
    }

}
