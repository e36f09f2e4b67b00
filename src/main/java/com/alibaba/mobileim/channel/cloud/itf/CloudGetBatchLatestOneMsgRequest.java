package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONArray;

import java.util.List;

/**
 * The latest message of each contact in "cids" (cloud command 4114).
 */
public class CloudGetBatchLatestOneMsgRequest extends CloudBaseRequest {

    public void addCids(List<String> cids) {
        put("cids", new JSONArray(cids));
    }
}
