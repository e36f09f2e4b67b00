/*
 * Holds the message list the mtop response carries as its data; getData, the BaseOutDo override,
 * and getResult both return that same list.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * One page of a channel's messages, newest first.
 */
public class GetAllMessagesOfChannelResponse extends BaseOutDo {
    private List<SystemMessage> data;

    @Override
    public List<SystemMessage> getData() {
        return data;
    }

    public List<SystemMessage> getResult() {
        return data;
    }
}
