/*
 * Long-click event that carries one message model and, like its siblings, differs from
 * BaseClickEvent only by its type.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class LongClickEvent extends BaseClickEvent {
    public LongClickEvent(TalkingMessageModel talkingMessageModel) {
        super(talkingMessageModel);
    }
}
