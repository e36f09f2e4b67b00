package com.alibaba.mobileim.channel.cloud.itf;

/**
 * The unread @-messages of tribe "tribeid" (cloud command 4110): at most "count" messages between
 * "btime" and "etime" (seconds), in "order", with "autoflag", "mode" and "optype".
 */
public class CloudTribeFastRequest extends CloudBaseRequest {

    public void addCount(int count) {
        put("count", count);
    }

    public void addAutoflag(String autoflag) {
        put("autoflag", autoflag);
    }

    public void addMode(String mode) {
        put("mode", mode);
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

    public void addOptype(String optype) {
        put("optype", optype);
    }

    public void addOptype(int optype) {
        put("optype", optype);
    }

    public void addTribeid(long tribeId) {
        put("tribeid", tribeId);
    }
}
