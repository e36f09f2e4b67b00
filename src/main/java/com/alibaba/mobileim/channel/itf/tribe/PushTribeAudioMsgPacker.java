/*
 * Builds one audio MessageItem from a tribe voice push. The url becomes the content, duration and
 * fileSize set play time and size, and the MIME type is fixed to amr. extData, when present, is
 * flattened into a string map stored as the item's extra info. The list is cleared at the start of
 * each unpackData, so it holds at most one item. Any JSONException leaves it empty and the method
 * still returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 群语音消息
 ********************************************************
 ---in:
 uuid:消息id
 msgContent:{
 	"peerDropped" : "False",
 	"fileSize" : "2078",
 	"duration" : "2",
 	"url" : 语音文件地址
 	}
 fromId:发送者id,<接收的时候要tbId2Hupan>
 msgSendTms:1378089212441,
 msgSendTime:1378089212,
 extData ={"biz_account":...,"is_keyboard":false}
 ---out:
 ********************************************************
 */

public class PushTribeAudioMsgPacker implements JsonPacker {
    private List<MessageItem> msgItems = new ArrayList<MessageItem>();

    @Override
    public String packData() {
        return null;
    }

    @Override
    public int unpackData(String reqData) {
        msgItems.clear();
        JSONObject obj;
        try {
            obj = new JSONObject(reqData);
            String fromId = Base64Util.fetchDecodeLongUserId(obj.getString("fromId"));
            int time = obj.getInt("msgSendTime");
            // Unlike the template packer, both msgSendTime and msgSendTms are required here, and a
            // missing one drops the message.
            long timeMillis = obj.getLong("msgSendTms");
            long uuid = obj.getLong("uuid");
            if(uuid == 0){
            	uuid = WXUtil.getUUID();
            }
            int tribeType = obj.optInt("tribeType");
            JSONObject msgContentJson = obj.getJSONObject("msgContent");

            MessageItem msgItem = new MessageItem();
            msgItem.setAuthorId(fromId);
            msgItem.setTime(time);
            msgItem.setMsgSendTimeMillis(timeMillis);
            // Post-increment: the item gets the original uuid, and the incremented value is not
            // read afterwards.
            msgItem.setMsgId(uuid++);
            msgItem.setContent(msgContentJson.getString("url"));
            // getInt also accepts numeric strings, so the sample's "2" and "2078" parse as 2 and
            // 2078.
            msgItem.setPlayTime(msgContentJson.getInt("duration"));
            msgItem.setFileSize(msgContentJson.getInt("fileSize"));
            msgItem.setMimeType("amr");
            msgItem.setSubType(WXConstant.SUB_MSG_TYPE.IM_AUDIO);
            msgItem.setTribeType(tribeType);
            if (obj.has("extData")) {
				// extData is a JSON string; if it does not parse, the exception skips the add
				// below and no item is produced.
				String extData = obj.getString("extData");
				JSONObject extJson = new JSONObject(extData);
				if(extJson != null){
					Map<String, String> map = new HashMap<String, String>();
					JSONObject2Map(extJson, map);
					msgItem.setMsgExInfo(map);
				}
			}
            msgItems.add(msgItem);
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Copies each top-level key into map as String.valueOf of its value. Nested objects become
     * their JSON text, and the sample's is_keyboard false is stored as "false".
     */
    private void JSONObject2Map(JSONObject object, Map<String, String> map) throws JSONException {
    	Iterator<String> keysItr = object.keys();
    	while(keysItr.hasNext()) {
        	String key = keysItr.next();
        	// values may be booleans or numbers, store them as text
        	String value = String.valueOf(object.get(key));
        	map.put(key, value);
        }
    }
    
    public List<MessageItem> getMsgItems() {
        return msgItems;
    }

}
