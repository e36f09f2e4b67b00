/*
 * Sorts incoming IMsg items into pushable, droppable and transparent groups, and decides which
 * messages show a timestamp or raise a notification. getPushMessages stashes the transparent items
 * in a static list that getShopSystemMessages later filters. getShopSystemMessages therefore only
 * sees the batch from the latest getPushMessages call. The JSON checks read the header and
 * customize parts of the message content.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MsgFeatureUtil;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.MsgUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.message.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageUtil {
    private static final String TAG = "IMMessageUtil";
    /**
     * Emptied and refilled by every getPushMessages call.
     */
    private static List<IMsg> mTransMsgs = new ArrayList<>();
	
    /**
     * Transparent messages that are not private images go to the stash; they are neither returned
     * nor removed from msgItems. Droppable messages are removed from the caller's list after the
     * loop, which avoids modifying it while iterating. Every other message is returned.
     */
    public static List<IMsg> getPushMessages(List<IMsg> msgItems){
    	List<IMsg> pushMsgItems = new ArrayList<IMsg>();
    	List<IMsg> removedMsgItems = new ArrayList<IMsg>();
    	mTransMsgs.clear();
    	for(IMsg msgItem : msgItems){
    		//透传消息直接跳过
			if(isTransParentMessage(msgItem)){
			    if(!isPrivateImageMessage(msgItem)){
                    mTransMsgs.add(msgItem);
                    continue;
                }
			}
    		if(MsgUtil.shouldDropTheMessage(msgItem)){
    			removedMsgItems.add(msgItem);
    		}else{
    			pushMsgItems.add(msgItem);
    		}
    	}
    	for(IMsg removedMsgItem : removedMsgItems){
    		msgItems.remove(removedMsgItem);
    	}
    	return pushMsgItems;
    }

    /**
     * Returns an empty list until getPushMessages has stashed transparent messages.
     */
    public static List<IMsg> getShopSystemMessages(){
        List<IMsg> shopSysMsgs = new ArrayList<IMsg>();
        if(mTransMsgs.size()>0){
            for(IMsg msg : mTransMsgs){
                if(isShopSystemMessage(msg)){
                    shopSysMsgs.add(msg);
                }
            }
        }
    	return shopSysMsgs;
    }
    
    //与上一条显示时间的消息相隔超过5分钟的消息显示发送时间
	public static void setMsgTimeIndexer(List<Message> msgItems, long currentMillis) {
		long dbtime = 0;
		for(Message msgItem : msgItems) {
			dbtime = setMsgTimeIndexerImpl(msgItem, dbtime,currentMillis);
		}
	}

	/**
	 * Returns the time of the last labelled message. With dbtime 0, times 1000, 1200 and 1301 get
	 * label, none (200 ≤ 300) and label (301 > 300 from 1000).
	 */
	public static long setMsgTimeIndexerImpl(Message msgItem, long dbtime, long currentMillis) {
		long msgtime = msgItem.getTime();
		if (msgtime - dbtime > 5 * 60) {//5分钟
			msgItem.setMessageTimeVisable(IMUtil.getFormatTimeNew(msgtime * 1000, currentMillis));
			dbtime = msgtime;
		} else {
			msgItem.setMessageTimeVisable(null);
		}
		return dbtime;
	}

    /**
     * True only when the customize object has msgType, describe and msg, with msgType 0 and
     * describe "forward". Unparsable content gives false.
     */
    private static boolean isShopSystemMessage(IMsg msg){
        String customizeMsg = msg.getContent();
        if(!TextUtils.isEmpty(customizeMsg)){
            try {
                JSONObject jsonMsg = new JSONObject(customizeMsg);
                if(jsonMsg.has("customize")) {
                    JSONObject customizeObj = jsonMsg.getJSONObject("customize");
                    if (customizeObj.has("msgType") && customizeObj.has("describe") && customizeObj.has("msg")) {
                        int msgType = customizeObj.getInt("msgType");
                        String describe = customizeObj.getString("describe");
                        if (msgType == 0 && describe.equals("forward")) {
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                WxLog.w(TAG, e.toString());
            }

        }
        return false;
    }
	/**
	 * 解析消息，判断消息是否为透传消息
     * @return 透传消息
	 */
	public static boolean isTransParentMessage(IMsg msg){
	    WxLog.d("myg_test", "isTransParentMessage, msgType = " + msg.getSubType());
	    // Subtypes 66 and 17 count as transparent when header.cstmMsgTrans reads as 1. getString
	    // turns a numeric 1 into "1", so either form matches. Subtype 114 always counts.
	    if(msg.getSubType() == 66 || msg.getSubType() == 17) {
            String msgContent = msg.getContent();
            if (!TextUtils.isEmpty(msgContent)) {
                try {
                    JSONObject json = new JSONObject(msgContent);
                    if(json.has("header")) {
                        JSONObject header = json.getJSONObject("header");
                        if (header.has("cstmMsgTrans")) {
                            int typeInt = Integer.parseInt(header.getString("cstmMsgTrans"));
                            if (typeInt == 1)
                                return true;
                        }
                    }
                } catch (JSONException e) {
                    WxLog.w(TAG, e.toString());
                }
            }
        } else if(msg.getSubType() == 114){
            WxLog.d("myg_test", "is tribe transparent msg");
            return true;
        }
	    return false;
	}

	/**
	 * Here customize is a JSON string parsed a second time. Its customizeMessageType must be the
	 * string "PrivateImage".
	 */
	public static boolean isPrivateImageMessage(IMsg msg){
        if(msg.getSubType() == 66 || msg.getSubType() == 17) {
            String msgContent = msg.getContent();
            if (!TextUtils.isEmpty(msgContent)) {
                try {
                    JSONObject json = new JSONObject(msgContent);
                    if(json.has("customize")) {
                        String customize = json.getString("customize");
                        JSONObject customizeJson = new JSONObject(customize);
                        if (customizeJson.has("customizeMessageType")) {
                            Object customizeMsgType = customizeJson.get("customizeMessageType");
                            if (customizeMsgType instanceof String && customizeMsgType.equals("PrivateImage"))
                                return true;
                        }
                    }
                } catch (JSONException e) {
                    WxLog.w(TAG, e.toString());
                }
            }
        }
        return false;
    }

    /**
     * Every condition must hold for a notification: another author, a time strictly after
     * nReadTimeStamp, a subtype other than 7, 9, 65360 or the member-nick update, not an @ ack,
     * and not marked no-read. Read status 1 then vetoes the result.
     */
    public static boolean isNotify(IMsg msgItem, long nReadTimeStamp, String myLongUserId){
        boolean ret = !AccountUtils.equalAccount(msgItem.getAuthorId(), myLongUserId);//自己发的消息不再通知栏提示
        ret = ret && msgItem.getTime() > nReadTimeStamp;
        ret = ret && msgItem.getSubType() != 7;
        ret = ret && !msgItem.isAtMsgAck();
        ret = ret && msgItem.getSubType() != 9;
        ret = ret && msgItem.getSubType() != WXType.WXTribeMsgType.updateMemberNick.getValue();
        ret = ret && msgItem.getSubType() != 65360;
        ret = ret && !MsgFeatureUtil.isNoRead(msgItem);

        if(ret && msgItem.getMsgReadStatus() == 1){
            return false;
        }
        return ret;
    }
}
