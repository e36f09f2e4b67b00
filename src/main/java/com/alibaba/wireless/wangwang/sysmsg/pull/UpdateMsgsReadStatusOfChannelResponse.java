package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Whether the channel was marked read.
 */
public class UpdateMsgsReadStatusOfChannelResponse extends BaseOutDo {
    private Boolean data;

    @Override
    public Boolean getData() {
        return data;
    }
}
