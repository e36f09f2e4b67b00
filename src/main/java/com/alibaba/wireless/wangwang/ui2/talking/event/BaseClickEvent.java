/*
 * Wraps one TalkingMessageModel for event delivery; no subclass adds fields, so receivers tell the
 * events apart only by their class.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class BaseClickEvent {
	private TalkingMessageModel talkingMessageModel;
	public BaseClickEvent(TalkingMessageModel talkingMessageModel){
		// The reference is stored as given with no null check, so getTalkingMessageModel returns
		// exactly what was passed, including null.
		this.talkingMessageModel = talkingMessageModel;
	}
	
	public TalkingMessageModel getTalkingMessageModel(){
		return talkingMessageModel;
	}
}
