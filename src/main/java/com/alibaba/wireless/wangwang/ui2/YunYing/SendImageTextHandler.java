/*
 * Runs the image send first and the text send second. Each is skipped on its own when its value is
 * empty, so either one may go alone.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

/** Sends the campaign's image, then its text. */
public class SendImageTextHandler extends SendImageHandler {

	public SendImageTextHandler(YunYingInfo info, TalkingPresenter presenter, String conversationId) {
		super(info, presenter, conversationId);
	}

	@Override
	public void executor() {
		super.executor();
		sendText(info.getTbText());
	}
}
