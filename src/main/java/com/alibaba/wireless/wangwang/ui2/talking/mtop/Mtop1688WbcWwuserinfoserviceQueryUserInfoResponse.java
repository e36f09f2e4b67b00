/*
 * Response wrapper for the user-info query: it extends BaseOutDo and holds one data object through
 * getData and setData.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688WbcWwuserinfoserviceQueryUserInfoResponse extends BaseOutDo{
    private Mtop1688WbcWwuserinfoserviceQueryUserInfoResponseData data;
    public Mtop1688WbcWwuserinfoserviceQueryUserInfoResponseData getData() {
        return this.data;
    }
    public void setData(Mtop1688WbcWwuserinfoserviceQueryUserInfoResponseData data) {
        this.data = data;
    }
}
