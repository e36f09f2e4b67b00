/*
 * Packs several chat messages into one merged-forward message and unpacks them again for display
 * or summary text. Packing filters each message through isMessageCanBeForwarded, turns it into a
 * JSON entry, and wraps the array in a header/internal envelope whose inner levels are JSON
 * strings. Unpacking parses those levels back out, rebuilds a Message per entry, and sorts them by
 * time. It then labels the times through IMMessageUtil.setMsgTimeIndexerImpl, and
 * getContentSummaryFromForwardMsg builds on this unpacking.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  合并转发消息处理
 */
public class IMMergedForwardMsgUtil {

	/**
	 * Keys of each entry in the forwarded array.
	 */
	private static final String FROM = "from";
	private static final String MSG_TIME = "msgtime";
	private static final String MSG_ID = "msgid";
	private static final String SUB_TYPE = "subType";
	private static final String URL = "url";
	private static final String PLAY_TIME = "playTime";
	private static final String FILE_SIZE = "fileSize";
	private static final String CONTENT = "content";
	private static final String DISPLAY_NANE = "displayName";
	private static final String TAG = "IMMergedForwardMsgUtil";

	/**
	 * Passes a null core, so no entry gets a displayName.
	 */
	@Deprecated
	public static YWMessage createMergedForwardMsg(List<YWMessage> msgs, String msgSummary, boolean isTribe){
		return createMergedForwardMsg(null, msgs, msgSummary, isTribe);
	}

	/**
	 * 创建合并转发的消息
	 * @param ywimCore 当前对应的userContext， 用来获取消息发送者的显示名，传null的话，则无displayName字段
	 * @param msgs 将要合并转发的消息列表
	 * @param msgSummary 合并消息的摘要
	 * @param isTribe 是否是群消息
	 * @return 可能为空
     */
	public static YWMessage createMergedForwardMsg(YWIMCore ywimCore, List<YWMessage> msgs, String msgSummary, boolean isTribe){
		// A null or empty list throws; a null return instead means no message survived filtering
		// and conversion, or the envelope failed to build.
		if (msgs == null || msgs.isEmpty()){
			throw new WXRuntimeException("illegal argument msgs=" + msgs);
		}
		JSONObject jsonObj = null;
		JSONArray msgArray = new JSONArray();
		for (YWMessage msg : msgs){
			// Messages that are rejected or fail to convert are dropped silently; the remaining
			// ones keep input order.
			if (isMessageCanBeForwarded(msg, true)) {
				jsonObj = convertMessageToJson(ywimCore, (Message) msg);
				if (jsonObj != null){
					msgArray.put(jsonObj);
				}
			}
		}

		if (msgArray.length() <= 0){
			WxLog.e(TAG, "msgArray length is 0");
			return null;
		}

		Message backMsg = new Message();
		backMsg.setMsgId(WXUtil.getUUID());
		// The merged message takes subtype 17 for a tribe and 66 otherwise.
		// isMessageCanBeForwarded and IMMessageUtil test these same two values.
		if (isTribe){
			backMsg.setSubType(17);
		}else{
			backMsg.setSubType(66);
		}
		JSONObject content = null;
		// The result is
		// {"header":{"summary","degrade":{"alternative","strategy":{"default":0}}},"internal":"<string>"}.
		// The internal string holds {"customType":40001,"data":"<array string>"}, so a reader must
		// parse JSON three times, as createNormalMsgFromForwardMsg does.
		try {
			JSONObject headerObject = new JSONObject();
			headerObject.put("summary", msgSummary);

			JSONObject degradeObject = new JSONObject();
			degradeObject.put("alternative", SysUtil.getApplication().getString(R.string.merge_msg_degrade_info));
			degradeObject.put("strategy",new JSONObject().put("default", 0));
			headerObject.put("degrade", degradeObject);


			JSONObject internalObject = new JSONObject();
			internalObject.put("customType", 40001).put("data", msgArray.toString());

			content = new JSONObject();
			content.put("header", headerObject).put("internal", internalObject.toString());
			backMsg.setContent(content.toString());

		} catch (JSONException e) {
			return null;
		}
		return backMsg;
	}

	/**
	 * An invalid message throws in debug builds; otherwise it is logged and yields null, which the
	 * caller skips.
	 */
	private static JSONObject convertMessageToJson(YWIMCore ywimCore, Message msg){
		String info = isValidMsg(msg);
		if (!TextUtils.isEmpty(info)){
			if (IMChannel.DEBUG){
				throw new WXRuntimeException("convertMessageToJson msg illegal info=" + info);
			}
			WxLog.e(TAG, "invalid msg, info=" + info);
			return null;
		}

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(FROM, msg.getAuthorId());
			jsonObj.put(MSG_TIME, msg.getTime());
			jsonObj.put(MSG_ID, msg.getMsgId());
			jsonObj.put(SUB_TYPE, msg.getSubType());
			jsonObj.put(URL, msg.getImagePreUrl());

			if (ywimCore != null) {
				IYWContact contact = IMBaseProfileUtil.getCustomProfileInfo(ywimCore.getUserContext(), msg, YWProfileCallbackParam.ProfileType.P2pChat);
				if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
					jsonObj.put(DISPLAY_NANE, contact.getShowName());
				}
			}

			// Subtype 8 packs its coordinates ahead of the text: longitude 120.5, latitude 30.25
			// and content "office" become "120.5,30.25,office". convertGeoMsg splits them apart
			// again.
			if (msg.getSubType() == 8){
				StringBuilder geoBuilder = new StringBuilder();
				geoBuilder.append("" + msg.getLongitude());
				geoBuilder.append(",");
				geoBuilder.append("" + msg.getLatitude());
				geoBuilder.append(",");
				geoBuilder.append(msg.getContent());

				jsonObj.put(CONTENT, geoBuilder);
			}else{
				jsonObj.put(CONTENT, msg.getContent());
			}
		} catch (JSONException e) {
			return null;
		}
		return jsonObj;
	}

	/**
	 * A missing from, msgtime, msgid, subType or content, or a missing url for subtypes 1 and 4,
	 * or missing playTime/fileSize for subtype 2, nulls the whole entry. displayName is optional
	 * and becomes "" when absent.
	 */
	private static Message convertJsonToMessage(JSONObject jsonObj, String conversationId) {
		Message msg = new Message();
		try {
			msg.setAuthorId(jsonObj.getString(FROM));
			msg.setTime(jsonObj.getLong(MSG_TIME));
			msg.setMsgId(jsonObj.getLong(MSG_ID));
			msg.setSubType(jsonObj.getInt(SUB_TYPE));
			msg.setContent(jsonObj.getString(CONTENT));
			msg.setConversationId(conversationId);
			msg.setAuthorName(jsonObj.optString(DISPLAY_NANE));
			if (msg.getSubType() == 1 || msg.getSubType() == 4) {
				msg.setPreviewUrl(jsonObj.getString(URL));
			} else if (msg.getSubType() == 2) {
				msg.setPlayTime(jsonObj.getInt(PLAY_TIME));
				msg.setFileSize(jsonObj.getInt(FILE_SIZE));
			} else if (msg.getSubType() == 8) {
				convertGeoMsg(msg.getContent(), msg);
			}
		} catch (Exception e) {
			WxLog.e(TAG, "converJsonToMessage e=" + e.getMessage());
			msg = null;
		}
		return msg;
	}

	/**
	 * Only the first two commas split the string, so "120.5,30.25,a,b" gives content "a,b". With
	 * fewer than two commas nothing changes. The content is replaced before parsing, so a bad
	 * number leaves the new content with no coordinates set.
	 */
	private static void convertGeoMsg(String msgContent, Message msg) {
		int geoIndex = msgContent.indexOf(",");
		if (geoIndex != -1) {
			int index = msgContent.indexOf(",", geoIndex + 1);
			if (index != -1) {
				try{
					msg.setContent(msgContent.substring(index + 1));

					double longitude = Double.parseDouble(msgContent.substring(0,  geoIndex));
					double latitude = Double.parseDouble(msgContent.substring(geoIndex + 1, index));
					msg.setLongitude(longitude);
					msg.setLatitude(latitude);
				}catch(NumberFormatException nfe){
					WxLog.w(TAG, "convertGeoMsg", nfe);
				}
			}
		}
	}


	/**
	 * Returns "" for a valid message, else the reason for the first failed check, in the order
	 * shown.
	 */
	private static String isValidMsg(Message msg){
		String info = "";
		if (msg == null){
			info = "msg is null";
		}else if (TextUtils.isEmpty(msg.getAuthorId())){
			info = " from id is empty";
		}else if (msg.getSubType() == 255){
			info = "sub type is error";
		}else if (msg.getTime() == 0){
			info = "msg time is 0";
		}else if (msg.getMsgId() == 0){
			info = "msg id is 0";
		}

		return info;
	}

	/**
	 * 根据合并转发的消息创建指定的可显示的消息
     */
	public static List<YWMessage> createNormalMsgFromForwardMsg(YWMessage msg, String conversationId){
		// Never returns null; bad input gives an empty or partial list.
		List<YWMessage> resultList = new ArrayList<YWMessage>();
		if (msg == null){
			WxLog.e(TAG, "createNormalMsgFromForwardMsg msg is null");
			return resultList;
		}
		JSONObject msgData = null;
		String msgStr;
		JSONArray dataJson;

		try {
			msgData = new JSONObject(msg.getContent());
			// Reads either the "internal" envelope built here or a "customize" envelope; both nest
			// "data" as a string holding the array.
			if (msgData.has("internal")) {
				msgStr = msgData.getString("internal");
				msgData = new JSONObject(msgStr);
				msgStr = msgData.getString("data");
				dataJson = new JSONArray(msgStr);
			} else {
				msgStr = msgData.getString("customize");
				msgData = new JSONObject(msgStr);
				msgStr = msgData.getString("data");
				dataJson = new JSONArray(msgStr);
			}

			JSONObject jsonObj;
			Message forwardMsg;
			for (int i = 0; i < dataJson.length(); i++) {
				jsonObj = dataJson.getJSONObject(i);
				forwardMsg = convertJsonToMessage(jsonObj, conversationId);
				if (forwardMsg != null) {
					// Decoded entries are marked as sent, so isMessageCanBeForwarded, which
					// rejects failed and sending states, accepts them.
					forwardMsg.setHasSend(YWMessageType.SendState.sended);
					resultList.add(forwardMsg);
				}
			}
		} catch (JSONException e) {
			WxLog.e(TAG, "createNormalMsgFromForwardMsg json e=" + e.getMessage());
			return resultList;
		}
		//按时间排序
		Collections.sort(resultList, new Comparator<YWMessage>() {
			@Override
			public int compare(YWMessage msg1, YWMessage msg2) {
				return msg1.getTime() > msg2.getTime() ? 1 : (msg1.getTime() == msg2.getTime() ? 0 : -1);
			}
		});
		//设置时间显示
		long preTime = 0;
		long curTime = System.currentTimeMillis();
		for (YWMessage temp : resultList){
			preTime = IMMessageUtil.setMsgTimeIndexerImpl((Message)temp, preTime, curTime);
		}

		return resultList;
	}

	/**
	 * 创建合并转发消息的摘要信息
     */
	public static CharSequence getContentSummaryFromForwardMsg(YWMessage msg, int maxMsgCount, SmilyCache smilyCache) {
		// The conversation id is irrelevant for text, so "" is passed. At most maxMsgCount lines
		// are built, each "author:" plus a body, joined by CRLF. The user name is used when
		// present, otherwise the user id. Subtypes 1, 4 and 8 use fixed resource strings instead
		// of their content.
		List<YWMessage> msgList = createNormalMsgFromForwardMsg(msg, "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < msgList.size() && i < maxMsgCount; i++) {
			if (i > 0) {
				sb.append("\r\n");
			}
			YWMessage temp = msgList.get(i);
			if (!TextUtils.isEmpty(temp.getAuthorUserName())) {
				sb.append(temp.getAuthorUserName() + ":");
			} else {
				sb.append(temp.getAuthorUserId() + ":");
			}
			if (temp.getSubType() == 4 || temp.getSubType() == 1) {
				sb.append(SysUtil.getApplication().getString(R.string.image_msg));
			} else if (temp.getSubType() == 8) {
				sb.append(SysUtil.getApplication().getString(R.string.geo_msg));
			} else {
				sb.append(temp.getContent());
			}
		}
		if (smilyCache != null) {
			return smilyCache.getSmilySpan(sb.toString());
		}
		return sb.toString();
	}

	/**
	 * Failed and sending messages are refused. Subtypes 0, 1, 4 and 8 are accepted. A 17 or 66
	 * message qualifies only for a plain forward, never for a new merge, and only when its body
	 * reports a merged forward. Any other subtype is refused.
	 */
	public static boolean isMessageCanBeForwarded(YWMessage ywMessage, boolean forForwardMerged){
		boolean canBeForwarded = false;
		if ((ywMessage.getHasSend() == YWMessageType.SendState.failed)
				|| ywMessage.getHasSend() == YWMessageType.SendState.sending){
			//转发时仅转发已收到和发送成功的消息
			return canBeForwarded;
		}

		switch (ywMessage.getSubType()){
			case 0:
			case 1:
			case 4:
			case 8: {
				canBeForwarded = true;
				break;
			}
			case 17:
			case 66: {
				if (forForwardMerged) {
					break;
				}
				if (ywMessage.getMessageBody().isMergedForwardMsg()) {
					canBeForwarded = true;
				}
				break;
			}
			default: {
				break;
			}
		}

		return canBeForwarded;
	}

	/**
	 * Lets the caller turn summary text into a styled span; without one, plain text is returned.
	 */
	public interface SmilyCache{
		CharSequence getSmilySpan(String content);
	}
}
