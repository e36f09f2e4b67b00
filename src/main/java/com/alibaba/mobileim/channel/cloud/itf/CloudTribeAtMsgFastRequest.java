package com.alibaba.mobileim.channel.cloud.itf;

/**
 * The messages of tribe "tribeid" around one message, given by "uid", "uuid" and "time" (cloud
 * command 4113): "count" messages on the side(s) "rangeflag" names. The full path adds "pwd", signed
 * like "token".
 */
public class CloudTribeAtMsgFastRequest extends CloudBaseRequest {

    public void addCount(int count) {
        put("count", count);
    }

    public void addUid(String uid) {
        put("uid", uid);
    }

    public void addUUid(long uuid) {
        put("uuid", uuid);
    }

    public void addPwd(String token, long now, String actor) {
        put("pwd", sign(token, now, actor));
    }

    public void addTime(long time) {
        put("time", time);
    }

    public void addTribeId(long tribeId) {
        put("tribeid", tribeId);
    }

    public void addRangeFlag(int rangeFlag) {
        put("rangeflag", rangeFlag);
    }
}
