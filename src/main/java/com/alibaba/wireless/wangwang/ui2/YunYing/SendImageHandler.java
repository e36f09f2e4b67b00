/*
 * Sends the campaign image url to the stored conversation through the presenter and skips an empty
 * url. The conversation id is protected so SendImageTextHandler can reuse it.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.text.TextUtils;

import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

/** Sends the campaign's image, by its url, into the conversation. */
public class SendImageHandler extends YunYingHandler {
	protected final String conversationId;

	public SendImageHandler(YunYingInfo info, TalkingPresenter presenter, String conversationId) {
		super(info, presenter);
		this.conversationId = conversationId;
	}

	@Override
	public void executor() {
		if (!TextUtils.isEmpty(info.getTbImageUrl())) {
			presenter.sendImageUrlMessage(conversationId, info.getTbImageUrl(), false);
		}
	}
}
