package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONArray;

/**
 * Marks the messages of "msgs" from "receiverid" as read (cloud commands 16385, 16386).
 */
public class CloudSyncMsgReadFlagRequest extends CloudBaseRequest {

    public void addMsgReceiverid(String receiverId) {
        put("receiverid", receiverId);
    }

    public void addMsgs(JSONArray msgs) {
        put("msgs", msgs);
    }
}
