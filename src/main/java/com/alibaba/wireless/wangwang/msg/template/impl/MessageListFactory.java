/*
 * Builds a MessageItemVM from an AgooPullMessage, making a new view model on every call.
 * TemplateManager registers this factory under its message list type.
 */
package com.alibaba.wireless.wangwang.msg.template.impl;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.wangwang.msg.template.ITemplateFactory;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.message.MessageItemVM;

/**
 * 注册模板和数据之间的关系 AgooPullMessage -> MessageItemVM
 */
public class MessageListFactory implements ITemplateFactory<MessageItemVM, AgooPullMessage> {
    @Override
    public MessageItemVM createTemplate(AgooPullMessage model) {

        return new MessageItemVM(model);
    }
}
