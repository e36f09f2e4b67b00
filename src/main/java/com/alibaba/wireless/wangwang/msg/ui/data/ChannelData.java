/*
 * Holds one loaded set of channels, passed between the paging model and the list view model.
 */
package com.alibaba.wireless.wangwang.msg.ui.data;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;

import java.util.List;

public class ChannelData {
    public List<ChannelModel> channelList;
}
