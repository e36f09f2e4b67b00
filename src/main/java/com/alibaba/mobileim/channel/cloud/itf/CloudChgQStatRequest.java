package com.alibaba.mobileim.channel.cloud.itf;

/**
 * Opens ("stat" 1) or closes ("stat" 0) cloud sync for the actor (cloud command 8193).
 */
public class CloudChgQStatRequest extends CloudBaseRequest {

    public void addStat(int stat) {
        put("stat", stat);
    }
}
