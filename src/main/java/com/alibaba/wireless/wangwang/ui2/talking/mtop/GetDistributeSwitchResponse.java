/*
 * Response wrapper for the distribute switch call; getData overrides the BaseOutDo accessor to
 * return the typed payload.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetDistributeSwitchResponse extends BaseOutDo {
    private GetDistributeSwitchResponseData data;

    @Override
    public GetDistributeSwitchResponseData getData() {
        return this.data;
    }

    public void setData(GetDistributeSwitchResponseData data) {
        this.data = data;
    }
}
