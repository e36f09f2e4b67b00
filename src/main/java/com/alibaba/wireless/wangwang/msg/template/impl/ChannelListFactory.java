/*
 * Builds a ChannelItemVM from a ChannelModel, making a new view model on every call.
 * TemplateManager registers this factory under its channel list type.
 */
package com.alibaba.wireless.wangwang.msg.template.impl;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.wangwang.msg.template.ITemplateFactory;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel.ChannelItemVM;

/**
 * 注册模板和数据之间的关系 ChannelModel -> ChannelItemVM
 */
public class ChannelListFactory implements ITemplateFactory<ChannelItemVM, ChannelModel> {
    @Override
    public ChannelItemVM createTemplate(ChannelModel channelModel) {
        return new ChannelItemVM(channelModel);
    }
}
