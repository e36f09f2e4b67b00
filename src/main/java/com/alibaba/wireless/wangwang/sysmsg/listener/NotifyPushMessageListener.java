/*
 * Traces an arrived push message, then shows it as a notification only when its channel definition
 * lists the NOTIFY type. The trace string and the lookup of the channel definition run on the
 * caller's thread. The notify decision and the monitoring run inside AliThreadPool.runNow. The
 * outcome is recorded on a sub-path of the context's DPath as either success or
 * message_occur_fail.
 */
package com.alibaba.wireless.wangwang.sysmsg.listener;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.sysmsg.IMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.monitor.MsgMonitor;
import com.alibaba.wireless.wangwang.sysmsg.monitor.TraceUtil;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.util.TypeUtil;

import java.util.HashMap;

public class NotifyPushMessageListener implements IMessageListener {

    @Override
    public void onMessageArrive(final MessageContext context) {
        final SystemMessage message = context.getMessage();
        // The sub-path nests this listener's phases under the path carried by the context, such as
        // the one the alarm receiver sets.
        final DPath subPath = MsgMonitor.getSubDPath(context.getPath());
        //yunying渠道的消息才附带deviceId上报
        StringBuilder sbuilder = new StringBuilder();
        // The channel id must be non-null, or equals throws NullPointerException before anything
        // is traced.
        if(message.getChannelId().equals("yunying")){
            sbuilder.append("deviceId="+DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication())+", ");
        }
        // For channel c1, id 5 and timeModified 100 the string becomes "channel_id=c1,
        // message_id=5, timeModified=100, ", with a trailing separator.
        sbuilder.append("channel_id="+message.getChannelId()+", ");
        sbuilder.append("message_id="+message.getMessageId()+", ");
        sbuilder.append("timeModified="+message.getTimeModified()+", ");
        TraceUtil.instance().traceMessageNotify(message, sbuilder.toString());
        String channelId = message.getChannelId();
        // May be null; it is captured as final so the runnable can test it.
        final ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(channelId);

        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                // A missing definition, a null notify type, or a type list without NOTIFY all take
                // the error branch, recording the message id and channel id.
                if (channelDefine != null
                        && channelDefine.getNotifyType() != null
                        && TypeUtil.isContainType(NotifyPositionManager.NotifyType.NOTIFY.toString(),
                        channelDefine.getNotifyType())) {
                    // On this branch, message_notify is recorded first and the sub-path is then
                    // marked successful.
                    WXNotifyMessage.getInstance().notifyAgooMessageForAgoo(AppUtil.getApplication(),
                            message);
                    //message notify
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("\u6d88\u606f\u901a\u77e5\u6210\u529f", message.toString());
                    MsgMonitor.finishPhase(subPath, "message_notify",data);
                    MsgMonitor.finishPhaseSuccess(subPath);
                }else{
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("message id",""+message.getMessageId());
                    data.put("message channelId",""+message.getChannelId());
                    data.put("error notify","\u6d88\u606f\u5b9a\u4e49\u4e3a\u7a7a");
                    MsgMonitor.finishPhaseError(subPath, "message_occur_fail",data);
                }
            }
        });
    }

}
