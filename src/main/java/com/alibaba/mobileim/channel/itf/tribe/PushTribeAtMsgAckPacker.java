/*
 * Parses a tribe @-message acknowledgement push into at most one MessageItem flagged as an @ ack.
 * The sender id and the @-ed user id are each decoded with Base64Util and mapped with
 * AccountUtils.tbIdToHupanId, while the acknowledged message's uuid is kept as a string.
 * unpackData clears the list first, so getMsgItems reflects only the latest call, and it returns 0
 * even when parsing fails.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 群@消息ack包的解包
 ********************************************************
 ---in:
 uuid:消息id
 msgContent:{
 "sendId":被@人的id,
 "status":0,
 "uuid":1831988905,
 "tid":2
 }
 fromId:发送者id,<接收的时候要tbId2Hupan>
 msgSendTms:1378089212441,
 msgSendTime:1378089212,
 msgType:40
 ---out:
 ********************************************************
 */

public class PushTribeAtMsgAckPacker implements JsonPacker {

    private List<MessageItem> msgItems = new ArrayList<MessageItem>();

    @Override
    public String packData() {
        return null;
    }

    @Override
    public int unpackData(String reqData) {
        JSONObject obj = null;
        // Clearing before parsing means a failed parse leaves an empty list rather than the
        // previous result.
        msgItems.clear();
        try {
            obj = new JSONObject(reqData);
            String fromId = Base64Util.fetchDecodeLongUserId(obj.getString("fromId"));
            fromId = AccountUtils.tbIdToHupanId(fromId);
            int time = obj.getInt("msgSendTime");
            long uuid = obj.getLong("uuid");

            // A uuid of 0 is replaced with a locally generated id so the item always has a
            // non-zero message id.
            if(uuid == 0)
            {
            	uuid = WXUtil.getUUID();
            }
            JSONObject contentObj = obj.getJSONObject("msgContent");

            MessageItem msgItem = new MessageItem();
            msgItem.setAuthorId(Base64Util.fetchDecodeLongUserId(fromId));
            msgItem.setTime(time);
            msgItem.setMsgId(uuid);
            // Both sendId and uuid must be present in msgContent; otherwise no item is added and
            // the list stays empty.
            if (contentObj.has("sendId") && contentObj.has("uuid")) {
                String sendId = Base64Util.fetchDecodeLongUserId(contentObj.getString("sendId"));//被@人的tbId
                sendId = AccountUtils.tbIdToHupanId(sendId);
                msgItem.setAckMsgSendId(sendId);
                String realMsgId = contentObj.getString("uuid");
                msgItem.setAckMsgUUid(realMsgId);
                msgItem.setIsAtMsgAck(true);
				// TextUtils.equals treats two nulls as equal, so the item is also dropped when
				// both sides are null.
				if(!TextUtils.equals(fromId,msgItem.getAtMsgAckUid())){//忽略发送者与ack uid相同的信息
					msgItems.add(msgItem);
				}
            }
        } catch (JSONException e) {
        	WxLog.e("WxException", e.getMessage(), e);
        }
        return 0;
    }

    public List<MessageItem> getMsgItems() {
        return msgItems;
    }

}
