/*
 * Response wrapper narrowing getData to RequireLoginResponseData, a buyer-info model plus a
 * success flag.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class RequireLoginResponse extends BaseOutDo {
    private RequireLoginResponseData data;

    @Override
    public RequireLoginResponseData getData() {
        return data;
    }

    public void setData(RequireLoginResponseData data) {
        this.data = data;
    }
}
