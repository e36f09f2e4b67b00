/*
 * Hands the campaign text to the base sendText, which sends nothing when the text is empty.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

/** Sends the campaign's text into the chat. */
public class SendTextHandler extends YunYingHandler {

	public SendTextHandler(YunYingInfo info, TalkingPresenter presenter) {
		super(info, presenter);
	}

	@Override
	public void executor() {
		sendText(info.getTbText());
	}
}
