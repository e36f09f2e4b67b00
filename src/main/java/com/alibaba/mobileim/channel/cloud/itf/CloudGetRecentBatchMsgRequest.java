package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONObject;

import java.util.Map;

/**
 * The latest "count" messages with each uid of "uids" (cloud commands 4106, 4107). "uids" is an
 * object from uid to a time.
 */
public class CloudGetRecentBatchMsgRequest extends CloudBaseRequest {

    public void addCount(int count) {
        put("count", count);
    }

    public void addUids(Map<String, Long> uids) {
        put("uids", new JSONObject(uids));
    }
}
