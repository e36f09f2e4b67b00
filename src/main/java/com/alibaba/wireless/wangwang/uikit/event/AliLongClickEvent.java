/*
 * An event object that carries one YWMessage. The message is set in the constructor, and the class
 * has no setter, only a getter.
 */
package com.alibaba.wireless.wangwang.uikit.event;

import com.alibaba.mobileim.conversation.YWMessage;

public class AliLongClickEvent {
    private YWMessage message;

    public AliLongClickEvent(YWMessage message) {
        this.message = message;
    }
    public YWMessage getMessage(){
        return this.message;
    }

}
