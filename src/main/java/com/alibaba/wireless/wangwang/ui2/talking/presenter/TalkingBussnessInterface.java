/*
 * Contract for sending a chat message and fetching a conversation's trade info; TalkingBussnessImp
 * implements it and declares the callback.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.message.Message;

public interface TalkingBussnessInterface {
    void sendMessage(YWConversation conversation,Message message, boolean isTribe,TalkingPresenter.SendMessageStateNotify sendMessageStateNotify);
    void requestTradeInfo(String conversationId,TalkingBussnessImp.IRequstTradeInfoCallback callback);
}
