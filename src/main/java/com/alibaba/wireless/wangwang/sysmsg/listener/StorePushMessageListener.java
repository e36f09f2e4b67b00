/*
 * Persists an arrived push message when its channel definition lists the PERSIST store type. The
 * full message goes to MessageDAO and the channel summary row to ChannelMessageDAO. Phases are
 * recorded on a sub-path of the context's DPath. With no definition it records message_occur_fail
 * and stops. With a definition that lacks PERSIST it returns without recording any phase.
 */
package com.alibaba.wireless.wangwang.sysmsg.listener;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.wangwang.sysmsg.IMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelMessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.db.MessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.enums.ChannelStoreTypeEnum;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelMessage;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.monitor.MsgMonitor;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.util.TypeUtil;

import java.util.HashMap;

public class StorePushMessageListener implements IMessageListener {

    @Override
    public void onMessageArrive(MessageContext context) {
        DPath subPath = MsgMonitor.getSubDPath(context.getPath());
        SystemMessage message = context.getMessage();
        String channelId = message.getChannelId();
        ChannelDefine channelDefine = MessageCenterBO.instance()
                .getChannelDefineById(channelId);
        //没有消息定义时不保存
        if (channelDefine == null) {
            //error Store
            HashMap<String, String> data = new HashMap<String, String>();
            // String concatenation turns a null id or channel into the text "null" instead of
            // failing.
            data.put("message id",""+message.getMessageId());
            data.put("message channelId",""+message.getChannelId());
            data.put("error store","\u6d88\u606f\u5b9a\u4e49\u4e3a\u7a7a");
            MsgMonitor.finishPhaseError(subPath, "message_occur_fail",data);
            return;
        }
        String storeType = channelDefine.getStoreType();
        // PERSIST must appear in the definition's store type, as TypeUtil.isContainType reads it.
        if (TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(),
                storeType)) {
            // The message row is written before the channel row. ChannelMessageDAO.save then
            // replaces the unread count with 1 for a new channel or with the stored count plus
            // one.
            MessageDAO.instance().save(message);
            ChannelMessage channelMessage = new ChannelMessage(message,
                    channelDefine.getDisplayMode(), 1);
            ChannelMessageDAO.instance().save(channelMessage);
            //store message
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("\u6d88\u606f\u5b58\u50a8\u6210\u529f", context.getMessage().toString());
            // Both phases are recorded only after both saves return.
            MsgMonitor.finishPhase(subPath, "message_store",data);
            MsgMonitor.finishPhaseSuccess(subPath);
        }
    }

}
