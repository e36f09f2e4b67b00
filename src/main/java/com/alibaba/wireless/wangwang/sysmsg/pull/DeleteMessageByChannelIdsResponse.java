package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Whether the channels' messages were deleted.
 */
public class DeleteMessageByChannelIdsResponse extends BaseOutDo {
    private Boolean data;

    @Override
    public Boolean getData() {
        return data;
    }
}
