/*
 * Response wrapper for the subscribe switch call; getData overrides the BaseOutDo accessor to
 * return the typed payload.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetSubscribeSwitchResponse extends BaseOutDo {
    private GetSubscribeSwitchResponseData data;

    @Override
    public GetSubscribeSwitchResponseData getData() {
        return this.data;
    }

    public void setData(GetSubscribeSwitchResponseData data) {
        this.data = data;
    }
}
