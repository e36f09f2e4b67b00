package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;

/**
 * A dynamic card message (sub type 112). Its title, which a notification shows, stays null: the
 * channel's DynamicMsg carries none.
 */
public class AddDynamicMessage extends Message {

    public String title;

    public AddDynamicMessage(DynamicMsg msg) {
        super(msg);
    }
}
