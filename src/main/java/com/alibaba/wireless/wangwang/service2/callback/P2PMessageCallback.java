/*
 * Handles each batch of pushed one-to-one messages. Every item of the concrete Message type is
 * passed to MessageService as received, with type 1. A notification is also raised when the author
 * is not the current user and WXAliUtil.getHasOff reports false. Items of other YWMessage types
 * are skipped, and an empty batch does nothing.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.List;

public class P2PMessageCallback implements IYWP2PPushListener {

    @Override
    public void onPushMessage(IYWContact iywContact, List<YWMessage> msgList) {
        if (CollectionUtil.isEmpty(msgList)) {
            return;
        }
        for (YWMessage message : msgList) {
            // This is a return, not a continue: an author id starting with "cnanony" while
            // anonymous reception is off ends the whole batch, so later messages in the list are
            // not handled either.
            if (message.getAuthorId().startsWith("cnanony")) {//匿名用户发的消息 并且模式不是接收
                if (!WXAliContext.getInstance().isReceiveAnonym()) {
                    return;
                }
            }

            if (!(message instanceof Message)) {//不是消息 跳过
                continue;
            }

            final Message msg = (Message) message;
            MessageService.getInstance().notifyMessageReceived(msg, 1);
            if (!WXAliContext.isCurrentUserId(msg.getAuthorId()) && !WXAliUtil.getHasOff(AppUtil.getApplication())) {
                WXNotifyMessage.getInstance().notifyWXMessage(AppUtil.getApplication(), msg);
            }
        }
    }
}
