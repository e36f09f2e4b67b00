// Stand-in for the second messaging SDK's entry point: one message store and the send service that writes to it.
package com.taobao.tao.amp;

import com.taobao.tao.amp.service.MessageMsgService;
import com.taobao.tao.amp.service.MessageSendService;

public class AmpManager {

    private final MessageMsgService msgService = new MessageMsgService();
    private final MessageSendService sendService = new MessageSendService(msgService);

    public MessageMsgService getMsgService() {
        return msgService;
    }

    public MessageSendService getSendService() {
        return sendService;
    }
}
