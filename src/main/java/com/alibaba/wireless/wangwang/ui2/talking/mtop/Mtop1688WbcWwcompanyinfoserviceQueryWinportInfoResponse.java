/*
 * Holds the parsed reply of the winport-info query: it extends BaseOutDo and wraps one data object
 * through getData and setData.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponse extends BaseOutDo{
    private Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData data;
    public Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData getData() {
        return this.data;
    }
    public void setData(Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData data) {
        this.data = data;
    }
}
