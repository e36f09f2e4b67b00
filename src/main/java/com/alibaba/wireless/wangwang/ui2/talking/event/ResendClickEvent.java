/*
 * Marks a resend click and carries only the message model that BaseClickEvent holds.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class ResendClickEvent extends BaseClickEvent {
	
	public ResendClickEvent(TalkingMessageModel model){
		super(model);
	}
}
