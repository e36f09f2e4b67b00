package com.alibaba.mobileim.channel.cloud.itf;

/**
 * A page of the @-messages of tribe "tribeid" (cloud command 4110): at most "count" messages
 * between "btime" and "etime" (seconds), in "order", from "next_key" on.
 */
public class CloudTribeLogRequest extends CloudBaseRequest {

    public void addCount(int count) {
        put("count", count);
    }

    public void addBtime(long btime) {
        put("btime", btime);
    }

    public void addEtime(long etime) {
        put("etime", etime);
    }

    public void addTribeid(long tribeId) {
        put("tribeid", tribeId);
    }

    public void addOrder(String order) {
        put("order", order);
    }

    public void addNextkey(String nextKey) {
        put("next_key", nextKey);
    }
}
