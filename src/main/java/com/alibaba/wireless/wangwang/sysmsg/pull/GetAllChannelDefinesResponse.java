package com.alibaba.wireless.wangwang.sysmsg.pull;

import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The channel definitions.
 */
public class GetAllChannelDefinesResponse extends BaseOutDo {
    private List<ChannelDefine> data;

    @Override
    public List<ChannelDefine> getData() {
        return data;
    }

    public List<ChannelDefine> getResult() {
        return data;
    }
}
