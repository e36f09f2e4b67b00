/*
 * Reports each stage of a received message as a UTLog custom event. For messages on the "yunying"
 * channel, and only while enable is true, it also sends a JSON-shaped trace through AgooLogUtil,
 * tagged with the app version name. A single shared instance comes from instance(), and its enable
 * flag decides whether any Agoo traces are sent. The pipelines call the stage methods as a message
 * moves through them, and the notify stage takes its text from the caller.
 */
package com.alibaba.wireless.wangwang.sysmsg.monitor;

import android.text.TextUtils;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.util.AgooLogUtil;

public class TraceUtil {
    /**
     * Gates only the AgooLogUtil traces; the UTLog events are sent whatever this is.
     */
    public boolean enable = false;
    private static TraceUtil mInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TraceUtil instance() {
        if (mInstance == null) {
            mInstance = new TraceUtil();
        }
        return mInstance;
    }

    private String getAppVersionName() {
        return AppUtil.getVersionName();
    }

    private String getDeviceID() {
        return DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication());
    }

    /**
     * All three must hold: the channel id is non-empty, equals "yunying" exactly, and enable is
     * true.
     */
    private boolean shouldTrace(SystemMessage message) {
        return !TextUtils.isEmpty(message.getChannelId()) && message.getChannelId().equals("yunying") && enable;
    }

    /**
     * For example, ("20002", "abc", 42) gives "20002, deviceId=abc, messageId=42".
     */
    public String formatInfo(String type, String deviceId, long messageId) {
        String formatString = "%s, deviceId=%s, messageId=%s";
        return String.format(formatString, type, deviceId, messageId);
    }

    /**
     * For example, ("message_20002", "x") gives [{"module":"message_20002", "errorMsg":"x"}].
     */
    public String formatTraceInfo(String type, String msgInfo) {
        String formatString = "[{\"module\":\"%s\", \"errorMsg\":\"%s\"}]";
        return String.format(formatString, type, msgInfo);
    }

    /**
     * A null message sends nothing. Otherwise the event text and the optional trace both carry the
     * receiver event id, the device id and the message id.
     */
    public void traceMessageArrive(SystemMessage message) {
        if (message != null) {
            String content = formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_RECEIVER, getDeviceID(), message.getMessageId());
            UTLog.customEvent(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_RECEIVER, "agooreceiver messageId",
                    formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_RECEIVER, getDeviceID(), message.getMessageId()));
            if (shouldTrace(message)) {
                AgooLogUtil.trace(getAppVersionName(), formatTraceInfo("message_20002", content), "", "");
            }
        }
    }

    public void traceMessageCheckAlarm(SystemMessage message) {
        if (message != null) {
            String content = formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_ALARMPIPELINE, getDeviceID(), message.getMessageId());
            UTLog.customEvent(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_ALARMPIPELINE, "alarmpipeline",
                    formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_ALARMPIPELINE, getDeviceID(), message.getMessageId()));
            if (shouldTrace(message)) {
                AgooLogUtil.trace(getAppVersionName(), formatTraceInfo("message_20003", content), "", "");
            }
        }
    }

    public void traceMessageCheckInvalid(SystemMessage message) {
        if (message != null) {
            String content = formatInfo(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_INVALIDPIPELINE, getDeviceID(), message.getMessageId());
            UTLog.customEvent(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE_INVALIDPIPELINE, "invalidpipeline", content);
            if (shouldTrace(message)) {
                AgooLogUtil.trace(getAppVersionName(), formatTraceInfo("message_20004", content), "", "");
            }
        }
    }

    /**
     * Unlike the other stages, the event text is the caller's content. The trace puts "20000, " in
     * front of it.
     */
    public void traceMessageNotify(SystemMessage message, String content) {
        if (message != null) {
            UTLog.customEvent(MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE, "notify message", content);
            if (shouldTrace(message)) {
                AgooLogUtil.trace(getAppVersionName(), formatTraceInfo("message_20000", MsgLogTypeCode.EVENT_ID_MESSAGE_RECEIVE + ", " + content), "", "");
            }
        }
    }
}
