package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Whether the messages were deleted.
 */
public class DeleteMessageByIdsResponse extends BaseOutDo {
    private Boolean data;

    @Override
    public Boolean getData() {
        return data;
    }
}
