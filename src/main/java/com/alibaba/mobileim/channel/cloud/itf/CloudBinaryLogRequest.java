package com.alibaba.mobileim.channel.cloud.itf;

/**
 * A page of the messages between the actor and "uid" (cloud commands 4098, 4099): at most "count"
 * messages between "btime" and "etime" (seconds), in "order", from "next_key" on; "optype" 1 for
 * an automatic sync.
 */
public class CloudBinaryLogRequest extends CloudBaseRequest {

    public void addUid(String uid) {
        put("uid", uid);
    }

    public void addCount(int count) {
        put("count", count);
    }

    public void addOrder(String order) {
        put("order", order);
    }

    public void addBtime(long btime) {
        put("btime", btime);
    }

    public void addEtime(long etime) {
        put("etime", etime);
    }

    public void addNextkey(String nextKey) {
        put("next_key", nextKey);
    }

    public void removeNextKey() {
        remove("next_key");
    }

    public void addopType(int opType) {
        put("optype", opType);
    }
}
