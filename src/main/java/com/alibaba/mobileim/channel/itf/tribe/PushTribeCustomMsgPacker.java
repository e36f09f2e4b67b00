/*
 * Builds one custom tribe MessageItem per push, keeping msgContent as an unparsed string with
 * sub-type IM_TRIBE_CUS. The sender id is decoded with Base64Util. fromId, msgSendTime,
 * msgSendTms, uuid and msgContent are all required, so a missing one leaves the list empty. The
 * list is cleared first, and the method returns 0 whether or not parsing succeeds.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 群自定义消息 */
public class PushTribeCustomMsgPacker implements JsonPacker {
    private List<MessageItem> msgItems = new ArrayList<MessageItem>();

    @Override
    public String packData() {
        return null;
    }

    @Override
    public int unpackData(String reqData) {
        // Clearing first means getMsgItems holds only this call's result, at most one item.
        msgItems.clear();
        JSONObject obj;
        try {
            obj = new JSONObject(reqData);
            String fromId = Base64Util.fetchDecodeLongUserId(obj.getString("fromId"));
            int time = obj.getInt("msgSendTime");
            long timeMillis = obj.getLong("msgSendTms");
            long uuid = obj.getLong("uuid");
            // A zero uuid is replaced with a generated id.
            if(uuid == 0){
            	uuid = WXUtil.getUUID();
            }
            int tribeType = obj.optInt("tribeType");
            MessageItem msgItem = new MessageItem();
            msgItem.setAuthorId(fromId);
            msgItem.setTime(time);
            msgItem.setMsgSendTimeMillis(timeMillis);
            // The item gets the uuid before the increment; the incremented value is unused.
            msgItem.setMsgId(uuid++);
            // msgContent is stored as the raw string without being parsed.
            msgItem.setContent(obj.getString("msgContent"));
            msgItem.setSubType(WXConstant.SUB_MSG_TYPE.IM_TRIBE_CUS);
            msgItem.setTribeType(tribeType);
            msgItems.add(msgItem);
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(),e);
        }
        return 0;
    }

    public List<MessageItem> getMsgItems() {
        return msgItems;
    }

}
