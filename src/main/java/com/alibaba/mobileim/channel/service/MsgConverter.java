/*
 * Converts the item list of one incoming protocol message into MessageItem objects for the app.
 * getMessageFromMsgItemList picks a MessageItem subclass for each item by sub-type and copies the
 * shared header fields into it. It then lets unpackClientData, unpackServerData and the per-type
 * packers or processors fill in the body, and drops items whose template or dynamic unpack fails.
 * Each produced item, security-tip items included, takes the next id from a counter that starts at
 * msgId, and all of them keep that starting value as their real id.
 */
package com.alibaba.mobileim.channel.service;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.UnpackMsgUtil;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsgPacker;
import com.alibaba.mobileim.channel.message.dynamic.IDynamicPackerMsg;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.message.profilecard.ProfileCardMessagePacker;
import com.alibaba.mobileim.channel.message.profilecard.ProfileMessageItem;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.message.template.ITemplatePackerMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.util.FileTransferWxSdkProcesser;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.util.ShortVideoProtocalProcesser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将协议层的 MsgItem 转换为 MessageItem
 */
public class MsgConverter {
	
	private static final String TAG = "MsgConverter";

	/**
	 * time is in seconds and, multiplied by 1000, is the fallback send time. When msg is given,
	 * its own millisecond send time and its receiver id replace the fallback time and the empty
	 * receiver id. Example: time 5 with msg null gives a send time of 5000 ms and msgToId "". A
	 * null lists gives an empty result.
	 */
	public static List<MessageItem> getMessageFromMsgItemList(WXContextDefault localContext, long msgId,
			long time, String sendId, String sendNick, List<MsgItem> lists,
			boolean isOfflineMsg, ImNtfImmessage msg){
		
		String msgToId = "";
		long msgSendTimeMills = time*1000;
		if(msg != null) {
			msgToId = msg.getMsgToId();
			msgSendTimeMills = msg.getSendTimeMillis();
		}
		
		List<MessageItem> msgList = new ArrayList<MessageItem>();
		if (lists != null) {
			
			// Whitespace-only items are trimmed only when the batch holds at least one item with a
			// nonzero sub-type. For example, an image (1) next to a text item of " \n" drops the
			// text item, while a batch of sub-type 0 items keeps even blank ones.
			boolean needTrim = false;
			for (MsgItem item : lists) {
				if (item != null && item.getSubType() != 0) {
					needTrim = true;
					break;
				}
			}
			
			// Kept fixed so that every item split from this message reports the same real id,
			// while msgId is bumped once per produced item. Example: msgId 100 with a template
			// item and a text item gives ids 100 and 101, both with real id 100.
			long originalMsgID = msgId;
			
			for (MsgItem item : lists) {
				if (item == null || item.getData() == null) {
					continue;
				}
				
				// Only items whose lowest receiver-flag bit is set are converted; other items are
				// skipped without using an id.
				if((item.getReceiverFlag()&1) == 1){
					String content = new String(item.getData());
					
					if (needTrim && isEmptyContent(content)) {
						WxLog.d(TAG, "content trim");
						continue;
					}
					// Sub-types 65, 52, 55 and 112 get the subclasses that the packers below cast
					// to. Sub-type 112 falls back to a plain MessageItem when dynamic cards are
					// disabled for this user, and case 112 checks the same setting, so its cast
					// only runs on a DynamicMsg.
					int type = item.getSubType();
					MessageItem message;
					if (type == 65){
						message = new TemplateMsg(msgId++);
					} else if (type == 52){
						message = new ProfileMessageItem(msgId++);
					} else if (type == 55){
						message = new ShareMsg(msgId++);
					} else if (type == 112 && !ConfigUtils.disableTaoBaoDynamicCardMessage(localContext.getId())) {
						message = new DynamicMsg(msgId++);
					} else {
						message = new MessageItem(msgId++);
					}
					
					message.setRealMsgId(originalMsgID);
					message.setTime(time);
					message.setMsgSendTimeMillis(msgSendTimeMills);
					message.setAuthorId(sendId);
					message.setAuthorName(sendNick);
					message.setMsgToId(msgToId);
					
					message.setMsgSendTimeMillis(msgSendTimeMills);
					message.setSubType(item.getSubType());
					message.setPreviewUrl(item.getUrl());
					message.setPlayTime(item.getPlayTime());
					message.setFileSize(item.getFileSize());
					
					message.setContent(content);
					message.setBlob(item.getData());
					// Client ext data is unpacked for every type, but server ext data only for
					// sub-type 0. Sub-type 0 is also the only type whose security tips are turned
					// into extra items below.
					unpackClientData(message, item.getCliExtData());
					if (type == 0){
						unpackServerData(message, item.getSrvExtData());
					}
					switch (type) {
						case 1:
							message.setContent(content);
							OriginalImageRelatedBasicProcesser.reworkImageMessageItem(message, content, false);
							MessageShowTypeProtocolProcesser.reworkShowTypeOfMessageItem(message);
							break;
						case 3:
							// The short-video processor is handed msgList together with the
							// message and the raw item.
							ShortVideoProtocalProcesser.unpackP2PShortVideoMessage(msgList, message, item);
							break;
						case 4:
							OriginalImageRelatedBasicProcesser.reworkImageMessageItem(message, content, false);
							MessageShowTypeProtocolProcesser.reworkShowTypeOfMessageItem(message);
							break;
						case 6:
							String url = item.getUrl();
							if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
							}
							break;
						case 7://ww 图片消息
							try {
								// The body is JSON holding md5 and a URL-encoded origfile. The
								// decoded, http-checked URL replaces the raw JSON as the content,
								// and a parse failure drops the item.
								JSONObject jsonObject = new JSONObject(content);
								String md5 = jsonObject.getString("md5");
								String origfile = jsonObject.getString("origfile");
								origfile = WXUtil.checkHttpUrl(URLDecoder.decode(origfile));

								if(md5 != null && origfile != null)
								{
									message.setContent(origfile);
									OriginalImageRelatedBasicProcesser.reworkImageMessageItem(message, origfile, false);
									MessageShowTypeProtocolProcesser.reworkShowTypeOfMessageItem(message);
									message.setMd5(md5);
								}
								
							} catch (JSONException e) {
								WxLog.w(TAG, "ww image json", e);
								WxLog.e("WxException", e.getMessage(), e);
								// Takes back the id this item consumed, so the next produced item
								// reuses it and the ids stay contiguous.
								msgId--;
								continue;
							}
							break;
						case 52://个人信息卡片
							ProfileCardMessagePacker profileCardPacker = new ProfileCardMessagePacker((IProfileCardPackerMessage)message);
							// A packer result of 0 means the card was parsed into the message's
							// fields, so the raw blob is cleared; on any other result the item is
							// still added with its blob.
							if(profileCardPacker.unpackData(content) == 0){
								message.setBlob(null);
							}
							
						break;
						case 55:
							ShareMsgPacker shareMsgPacker = new ShareMsgPacker((ISharePackerMsg)message);
							if(shareMsgPacker.unpackData(content) == 0){
								message.setBlob(null);
							}
						break;
						case 8:
							WXUtil.convertGeoMsg(content, message);
						break;
						case 65:
							//模板消息的解包，可能会失败
							ITemplatePackerMsg tMsg = (ITemplatePackerMsg)message;
							TemplateMsgPacker packer = new TemplateMsgPacker(tMsg);
							// Unlike cards, a failed template unpack sets message to null, so the
							// item is left out of the list while its id stays used.
							if(packer.unpackData(content) == 0){
								message.setBlob(null);
							} else {
								message = null;
							}
						break;
						case 112:
							if (!ConfigUtils.disableTaoBaoDynamicCardMessage(localContext.getId())) {
								IDynamicPackerMsg dMsg = (IDynamicPackerMsg) message;
								DynamicMsgPacker dynamicPacker = new DynamicMsgPacker(dMsg);
								if (dynamicPacker.unpackData(content) == 0) {
									message.setBlob(null);
								} else {
									message = null;
								}
							}
							break;
						case 113:
							FileTransferWxSdkProcesser.unpackP2PFileTransferMessage(msgList, message, item);
							break;
						default:
					}

					//解包失败的消息被置为 null，跳过本条消息
					if(message != null){
						msgList.add(message);
					}
					
					// Security tips become extra items of sub-type -3, one per tip, only for
					// sub-type 0 messages not sent by the current user. Each takes the next id, so
					// a message with id 101 and two tips yields tip items 102 and 103. Exceptions
					// here are logged and the loop goes on.
					try {
						if (!sendId.equals(localContext.getId())
								&& type == 0
								&& message.getSecurityTips() != null
								&& message.getSecurityTips().size() > 0) {
							List<String> securityTips = message.getSecurityTips();
							for (int i = 0; i < securityTips.size(); i++) {
								MessageItem msgItemSecurity = new MessageItem(msgId++);
								msgItemSecurity.setTime(time);
								msgItemSecurity.setAuthorId(sendId);
								msgItemSecurity.setAuthorName(sendNick);
								msgItemSecurity.setMsgToId(msgToId);
								
								msgItemSecurity.setMsgSendTimeMillis(msgSendTimeMills);
								msgItemSecurity.setSubType(-3);//安全提示消息
								msgItemSecurity.setContent(securityTips.get(i));
								msgList.add(msgItemSecurity);
							}
						}

					} catch (Exception e) {
						WxLog.e(TAG, e.getMessage(), e);
					}
				}
			}
		}
		
		return msgList;
	}
	
	/**
	 * Parses the cliExtData JSON into the message: "from", the original-picture and show-type
	 * flags, and the "e" extension map. Returns the flag as chained through both processors, or
	 * false when clientData is empty or is not valid JSON.
	 */
	public static boolean unpackClientData(final MessageItem msg, final String clientData) {
		boolean isReworkedOriginalPicMsg = false;
		if (!TextUtils.isEmpty(clientData)) {
			JSONObject cliExtDataJsonObject;
			try {
				cliExtDataJsonObject = new JSONObject(clientData);
				// from
				if (cliExtDataJsonObject.has("from")) {
					msg.setFrom(cliExtDataJsonObject.optString("from"));
				}
				
				isReworkedOriginalPicMsg = OriginalImageRelatedBasicProcesser.
						isReworkedOriginalPicMessageByExtData(msg, isReworkedOriginalPicMsg, cliExtDataJsonObject);
				
				isReworkedOriginalPicMsg = MessageShowTypeProtocolProcesser.
						isReworkedShowTypeMessageByExtData(msg, isReworkedOriginalPicMsg, cliExtDataJsonObject);
				
				// 扩展消息
				if (cliExtDataJsonObject.has("e")) {

					String extData = cliExtDataJsonObject.getString("e");
					Map<String, String> extInfo = UnpackMsgUtil.getMsgExtraInfo(extData);
					if (extInfo.size() > 0) {
						msg.setMsgExInfo(extInfo);
					}
				}
				//将所有的key value都进行保存
				Iterator<String> sIterator = cliExtDataJsonObject.keys();
				Map<String, String> extData = new HashMap<String,String>();
				while (sIterator.hasNext()) {
					String key = sIterator.next();
					extData.put(key, cliExtDataJsonObject.optString(key));
				}
				msg.getMsgExInfo().putAll(extData);
				
	
			} catch (JSONException e) {
				WxLog.e(TAG, e.getMessage(), e);
			}
		}
		return isReworkedOriginalPicMsg;
	}

	/**
	 * Sets the security level and replaces the tip list. Whenever serverData parses, a list is set
	 * even when it is empty.
	 */
	private static void unpackServerData(final MessageItem msg, final String serverData) {
		if (!TextUtils.isEmpty(serverData)) {
			JSONObject srvExtDataJsonObject;
			try {
				srvExtDataJsonObject = new JSONObject(serverData);
				if (srvExtDataJsonObject != null) {
					if (srvExtDataJsonObject.has("security")) {
						msg.setSecurity(srvExtDataJsonObject.optInt("security"));
					}

					//解析安全检查信息
					List<String> securityTips = parseSecurityTips(srvExtDataJsonObject);
					msg.setSecurityTips(securityTips);
				}
			}catch (JSONException e) {
				WxLog.e(TAG, e.getMessage(), e);
			}
		}
    }

	/**
	 * Keeps the non-empty "ntf_msg" strings of the object entries in "tips", in order. Missing or
	 * malformed parts are skipped, so the result is never null but may be empty.
	 */
	public static List<String> parseSecurityTips(JSONObject srvExtDataJsonObject) {
		List<String> msgList = new ArrayList<String>();
		if(srvExtDataJsonObject.has("tips")){
			//parse the security tips
			JSONArray serverTipArray = srvExtDataJsonObject.optJSONArray("tips");
			for(int i = 0; serverTipArray != null && i < serverTipArray.length(); i++) {
    			JSONObject tip = serverTipArray.optJSONObject(i);
    			if(tip != null && tip.has("ntf_msg")) {
    				String msgContent = tip.optString("ntf_msg");
    				if(!WXUtil.isEmpty(msgContent)) {
    					msgList.add(msgContent);
    				}
    			}
    		}
		}
		return msgList;
	}
	
	/**
	 * Null counts as empty. Otherwise spaces, tabs, line feeds and carriage returns are removed,
	 * so "\t \n" is empty while "a " is not.
	 */
	private static boolean isEmptyContent(String content) {
		if (content == null
				|| content.replace(" ", "").replace("\n", "").replace("\r", "")
						.replace("\t", "").length() == 0) {
			return true;
		}
		return false;
	}
}
