/*
 * Turns message-lifecycle flags and push-way codes into display titles for structured logs. The
 * nested interfaces hold the flag values and their titles. getDesc(String) covers both received
 * and sent lifecycle flags, and getDesc(int) covers push-way codes. Both log an error and return
 * "Unknown" for any unmatched value.
 */
package com.alibaba.mobileim.monitor.msgstruturedlog;

import com.alibaba.mobileim.channel.util.WxLog;

public class StructuredLogConstants {
    private static final String TAG = "StructuredLogConstants";

    public static final String NOTIFY_SETTINGS = "NotifySettings";
    public static final String PUSH_WAY = "PushWay";

    /**
     * Interface fields are implicitly static final compile-time constants, which lets getDesc use
     * them as case labels.
     */
    interface RecMsgLifecycle {
        String ACK = "recAck";
        String ARRIVE = "arrive";
        String NOTIFY = "notify";
        String READ = "read";
    }

    interface SendMsgLifecycle {
        String REC_ACK = "sendAck";
        String SEND = "send";
    }

    interface MsgLifecycleTitle {
        String ARRIVE = "消息已到达";
        String ACK = "客户端回ACK";
        String NOTIFY = "消息已提醒";
        String READ = "消息已展现";
        String REC_AK = "服务端回ACK";
        String SEND = "消息已发送";
        String UNKNOWN = "Unknown";
    }

    interface PushWay {
        int ONLINE = 0;
        int OFFLINE = 1;
    }

    /**
     * A null flag throws NullPointerException, because a switch on a String dereferences it.
     * Example: "recAck" yields the client-ACK title, while "ack" matches no case and yields
     * "Unknown".
     */
    public static String getDesc(String flag) {
        String desc;
        switch (flag) {
            case RecMsgLifecycle.ARRIVE:
                desc = MsgLifecycleTitle.ARRIVE;
                break;
            case RecMsgLifecycle.ACK:
                desc = MsgLifecycleTitle.ACK;
                break;
            case RecMsgLifecycle.READ:
                desc = MsgLifecycleTitle.READ;
                break;
            case RecMsgLifecycle.NOTIFY:
                desc = MsgLifecycleTitle.NOTIFY;
                break;
            // The key "sendAck" must differ from the received-side "recAck", since duplicate case
            // labels do not compile.
            case SendMsgLifecycle.REC_ACK:
                desc = MsgLifecycleTitle.REC_AK;
                break;
            case SendMsgLifecycle.SEND:
                desc = MsgLifecycleTitle.SEND;
                break;
            default:
                WxLog.e(TAG, "flag: " + flag);
                desc = MsgLifecycleTitle.UNKNOWN;
                break;
        }
        return desc;
    }

    /**
     * For example, 1 yields the offline label, and 2 is logged and yields "Unknown".
     */
    public static String getDesc(int flag) {
        String desc;
        switch (flag) {
            case PushWay.ONLINE:
                desc = "在线";
                break;
            case PushWay.OFFLINE:
                desc = "离线";
                break;
            default:
                WxLog.e(TAG, "flag: " + flag);
                desc = MsgLifecycleTitle.UNKNOWN;
                break;
        }
        return desc;
    }
}
