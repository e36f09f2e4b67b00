/*
 * Event for updating unread state, carrying one message model through the BaseClickEvent
 * constructor.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class UpdateUnreadedEvent extends BaseClickEvent {
	
	public UpdateUnreadedEvent(TalkingMessageModel model) {
		super(model);
	}
	
}
