package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONArray;

/**
 * The profiles of the encoded ids in "uids" (cloud command 12289).
 */
public class CloudProfileRequest extends CloudBaseRequest {

    public void addUids(String uids) {
        put("uids", uids);
    }

    public void addUids(JSONArray uids) {
        put("uids", uids);
    }
}
