/*
 * Response wrapper for the SSO login call whose payload is typed as
 * Mtop1688NagaSsologinResponseData.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688NagaSsologinResponse extends BaseOutDo {
    private Mtop1688NagaSsologinResponseData data;

    public Mtop1688NagaSsologinResponseData getData() {
        return this.data;
    }

    public void setData(Mtop1688NagaSsologinResponseData data) {
        this.data = data;
    }
}
