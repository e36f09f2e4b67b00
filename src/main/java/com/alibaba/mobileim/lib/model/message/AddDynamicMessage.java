package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;

/**
 * A dynamic card message (sub type 112); its title is what a notification shows for it.
 */
public class AddDynamicMessage extends Message {

    public String title;

    public AddDynamicMessage(DynamicMsg msg) {
        super(msg);
    }
}
