/*
 * Marks an image click and carries only the message model that BaseClickEvent holds.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class ImageClickEvent extends BaseClickEvent {
	public ImageClickEvent(TalkingMessageModel model) {
		super(model);
	}
}
