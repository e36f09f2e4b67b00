/*
 * Forward event that holds only the message model, which BaseClickEvent keeps as the same
 * reference it was given.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class ForwardEvent extends BaseClickEvent {
    public ForwardEvent(TalkingMessageModel talkingMessageModel) {
        super(talkingMessageModel);
    }
}
