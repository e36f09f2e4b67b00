package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

/**
 * Told when the latest messages of several conversations came from the server in one go
 * (loadRecentConversationMessages).
 */
public interface IBatchCloudMessageListener {

	void onBatchCloudMessageLoaded(List<YWConversation> conversations);
}
