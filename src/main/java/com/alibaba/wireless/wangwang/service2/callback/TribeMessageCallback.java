/*
 * Handles each batch of pushed group (tribe) messages. Every item of the concrete Message type is
 * reported to MessageService as received, with type 1. A tribe notification follows unless the
 * current user wrote it or WXAliUtil.getHasOff returns true. This mirrors the one-to-one callback
 * but has no anonymous-author check.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.List;

public class TribeMessageCallback implements IYWTribePushListener {

    @Override
    public void onPushMessage(YWTribe ywTribe, List<YWMessage> list) {
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        for (YWMessage message : list) {
            if (!(message instanceof Message)) {//不是消息 跳过
                continue;
            }

            final Message msg = (Message) message;
            MessageService.getInstance().notifyMessageReceived(msg, 1);
            // The notification is shown only for messages from other users while the getHasOff
            // flag is false, so the user's own tribe messages still reach MessageService but make
            // no notification.
            if (!WXAliContext.isCurrentUserId(msg.getAuthorId()) && !WXAliUtil.getHasOff(AppUtil.getApplication())) {
                WXNotifyMessage.getInstance().notifyWXTribeMessage(AppUtil.getApplication(), msg);
            }
        }
    }
}
