/*
 * Response wrapper for the quick phrases call; getData overrides the BaseOutDo accessor to return
 * the typed payload.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetquickphrasesdataResponse extends BaseOutDo {
    private GetquickphrasesdataResponseData data;

    @Override
    public GetquickphrasesdataResponseData getData() {
        return this.data;
    }

    public void setData(GetquickphrasesdataResponseData data) {
        this.data = data;
    }
}
