/*
 * Holds the string event ids sent with UTLog custom events, one for each stage a received message
 * passes: notify, arrival in the receiver, the scheduled-message check and the validity check.
 * TraceUtil sends these ids.
 */
package com.alibaba.wireless.wangwang.sysmsg.monitor;

public class MsgLogTypeCode {
    /**
     * 消息通知 notify message
     */
    public static final String EVENT_ID_MESSAGE_RECEIVE = "20000";


    /**
     * 消息接收正确 agooReceiver
     */
    public static final String EVENT_ID_MESSAGE_RECEIVE_RECEIVER = "20002";

    /**
     * 消息经过定时消息检查 alarmpipeline
     */
    public static final String EVENT_ID_MESSAGE_RECEIVE_ALARMPIPELINE = "20003";

    /**
     * 消息经过有效性检查 invalidpipeline
     */
    public static final String EVENT_ID_MESSAGE_RECEIVE_INVALIDPIPELINE = "20004";

}
