// Stand-in for the host message centre's listener (registered through MsgInit.register): told of
// each message that reaches a channel.
package com.alibaba.wireless.msg.messagev2.interfaces;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;

public interface IMessageArriveListener {

    /**
     * The channel's getMessage() is the message that arrived.
     */
    void onMessageArrive(ChannelModel channel);
}
