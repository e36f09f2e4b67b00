/*
 * Response wrapper for the distribute info call; getData overrides the BaseOutDo accessor to
 * return the typed payload.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetDistributeInfoResponse extends BaseOutDo {
    private GetDistributeInfoResponseData data;

    @Override
    public GetDistributeInfoResponseData getData() {
        return data;
    }

    public void setData(GetDistributeInfoResponseData data) {
        this.data = data;
    }
}
