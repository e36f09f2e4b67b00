/*
 * Response wrapper for the dispatch groups call; getData overrides the BaseOutDo accessor to
 * return the typed payload.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class DispatchgroupsGetResponse extends BaseOutDo {
    private DispatchgroupsGetResponseData data;

    @Override
    public DispatchgroupsGetResponseData getData() {
        return this.data;
    }

    public void setData(DispatchgroupsGetResponseData data) {
        this.data = data;
    }
}
