package com.alibaba.wireless.wangwang.sysmsg.pull;

import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The user's channels, each with its latest message and unread count.
 */
public class GetAllChannelsResponse extends BaseOutDo {
    private List<ChannelDTO> data;

    @Override
    public List<ChannelDTO> getData() {
        return data;
    }
}
