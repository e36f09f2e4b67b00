/*
 * A pipeline stage that handles scheduled messages, which have a positive clientShowTime. If that
 * time is still ahead, the message goes to AlarmMessageManager's alarm list for later display; if
 * it has passed, the message is reported as failed. Both branches end the monitoring phase through
 * MsgMonitor and return false. Messages without a schedule go to the base MessagePipeline, whose
 * result becomes the return value.
 */
package com.alibaba.wireless.wangwang.sysmsg.pipeline;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.sysmsg.alarm.AlarmMessageManager;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.monitor.MsgMonitor;
import com.alibaba.wireless.wangwang.sysmsg.monitor.TraceUtil;
import com.alibaba.wireless.wangwang.sysmsg.support.MessagePipeline;

import java.util.HashMap;

public class AlarmPushMessagePipeline extends MessagePipeline {
    @Override
    public boolean handleMessage(MessageContext messageContext) {
        SystemMessage message = messageContext.getMessage();
        boolean needNotify = false;
        // A missing message is recorded as a phase error and yields false.
        if (message == null) {
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("error", "message null in AlarmCheck");
            MsgMonitor.finishPhaseError(messageContext.getPath(), "message_occur_fail", extra);
        } else {
            TraceUtil.instance().traceMessageCheckAlarm(message);
            if (message.getClientShowTime() > 0) {
                //是定时消息，加入定时消息列表
                Log.d("AlarmMessagePipeline", "定时提醒消息!");
                // The message's date and time labels will show the scheduled moment because
                // timeModified is replaced here. False is returned, so nothing is shown now.
                if (message.getClientShowTime() > System.currentTimeMillis()) {
                    message.setTimeModified(message.getClientShowTime());
                    AlarmMessageManager.instance(AppUtil.getApplication()).putMessageInAlarmList(message);
                    MsgMonitor.finishPhaseSuccess(messageContext.getPath());
                } else {
                    //已经过期
                    HashMap<String, String> extra = new HashMap<String, String>();
                    // The error details record the expiry field and the current time;
                    // clientShowTime is not among them.
                    extra.put("message id", "" + message.getMessageId());
                    extra.put("message Expired", "" + message.getExpired());
                    extra.put("current", "" + System.currentTimeMillis());
                    extra.put("error", "定时消息已经过期");
                    MsgMonitor.finishPhaseError(messageContext.getPath(), "message_occur_fail",
                            extra);
                }
            } else {
                needNotify = super.handleMessage(messageContext);
            }
        }
        return needNotify;
    }
}
