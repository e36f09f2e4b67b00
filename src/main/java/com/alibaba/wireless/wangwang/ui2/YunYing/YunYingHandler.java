package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.text.TextUtils;

import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

/**
 * Carries out what a campaign's button asks for in the chat the presenter runs.
 */
public abstract class YunYingHandler {
	protected final YunYingInfo info;
	protected final TalkingPresenter presenter;

	public YunYingHandler(YunYingInfo info, TalkingPresenter presenter) {
		this.info = info;
		this.presenter = presenter;
	}

	public abstract void executor();

	/**
	 * Sends the text as a message of its own, leaving what the user is typing in the input box
	 * (the presenter's sendTextMessage would clear it).
	 */
	protected void sendText(String text) {
		if (!TextUtils.isEmpty(text)) {
			presenter.sendMessageCommon((Message) YWMessageChannel.createTextMessage(text));
		}
	}
}
