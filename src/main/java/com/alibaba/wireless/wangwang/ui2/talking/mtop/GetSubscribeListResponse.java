/*
 * Response wrapper for the subscribe list call; getData overrides the BaseOutDo accessor to return
 * the typed payload.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetSubscribeListResponse extends BaseOutDo {
    private GetSubscribeListResponseData data;

    @Override
    public GetSubscribeListResponseData getData() {
        return this.data;
    }

    public void setData(GetSubscribeListResponseData data) {
        this.data = data;
    }

}
