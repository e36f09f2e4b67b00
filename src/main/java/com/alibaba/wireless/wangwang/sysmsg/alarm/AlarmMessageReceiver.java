/*
 * Handles the alarm broadcast that carries a scheduled SystemMessage and feeds it back into push
 * dispatch. Intents with any other action are dropped before any monitoring. Otherwise one DPath
 * from MsgMonitor records the phases in order: arrive, then dispatch and dispatch_end, the last
 * two only when the extra holds a SystemMessage. The same DPath travels inside MessageContext, so
 * listeners can record their phases beneath it.
 */
package com.alibaba.wireless.wangwang.sysmsg.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.monitor.MsgMonitor;
import com.alibaba.wireless.wangwang.sysmsg.support.MessageDispatcher;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用于闹钟推送
 */
public class AlarmMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_ALARM = "com.alibaba.wireless.intent.action.ALARM_MESSAGE";
    public static final String KEY_MESSAGE_TO_ALARM = "key_message_to_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, an empty action or any other action returns here, so no phase is
        // recorded.
        if(intent == null
                || TextUtils.isEmpty(intent.getAction())
                || !intent.getAction().equals(ACTION_MESSAGE_ALARM)){
            return;
        }
        DPath path = MsgMonitor.getDPath("push_alarm");
        //msg arrive
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("init"," msg arrive");
            MsgMonitor.finishPhase(path, "message_arrive",data);

        }
        // A missing extra, or one that is not a SystemMessage, leaves only the arrive phase
        // recorded.
        Serializable serMsg = intent.getSerializableExtra(KEY_MESSAGE_TO_ALARM);
        if (serMsg != null && serMsg instanceof SystemMessage) {
            SystemMessage message = (SystemMessage) serMsg;
            //清除展示时间并删除闹钟记录
            message.setClientShowTime(0);
            // The stored alarm record for this message id is removed before dispatch, after the
            // show time has been reset to 0.
            AlarmMessageDAO.instance().deleteMessageById(message.getMessageId());
            //message dispatch
            {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("msg",message.toString());
                MsgMonitor.finishPhase(path, "message_dispatch", data);
            }
            MessageContext messageContext = new MessageContext(message);
            messageContext.setPath(path);
            // notifyMessageArrived runs only when dispatch returns true; dispatch_end is recorded
            // in both cases.
            boolean success = MessageDispatcher.pushMessageDispatchInstance().dispatch(messageContext);
            if (success) {
                MessageDispatcher.pushMessageDispatchInstance().notifyMessageArrived(messageContext);
            }
            //message dispatch end
            {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("msg",message.toString());
                MsgMonitor.finishPhase(path, "message_dispatch_end",data);
            }
        }
    }
}
