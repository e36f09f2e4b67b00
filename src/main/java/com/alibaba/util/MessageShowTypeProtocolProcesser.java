/*
 * Converts a message's bubble display mode between three forms: the ShowType enum on the message,
 * a "showType" key in extension JSON, and a showType=0/1 query parameter on URL content. Outgoing
 * paths write showType 1 into JSON only for WITHOUT_BUBBLE. Incoming paths read the JSON key or
 * scan the content text and set the enum. reworkURLBasedOnShowType is the shared URL rewriter: it
 * strips existing showType parameters through clearShowTypeParam, then appends showType=1 only for
 * WITHOUT_BUBBLE, so DEFAULT is encoded as the parameter's absence. Every method is static and
 * keeps no state.
 */
package com.alibaba.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息的ShowType的相关协议转换
 */
public class MessageShowTypeProtocolProcesser {
	private static final String TAG = "MessageShowTypeProtocolProcesser";

	/**
	 * 通过IMsg获取ShowType，进行ShowType相关协议数据处理
	 * @param imsg
	 * @param extDataJsonObject
	 * @throws JSONException
	 */
	public static void generateExtDataToTagShowTypeForMessage(IMsg imsg, JSONObject extDataJsonObject) throws JSONException {
		// Only WITHOUT_BUBBLE writes a key; DEFAULT leaves the JSON untouched, so readers must
		// treat a missing key as the default.
		YWEnum.MessageShowType showType = imsg.getShowType();
		if (showType == YWEnum.MessageShowType.WITHOUT_BUBBLE) {
			extDataJsonObject.put("showType", 1);
		}
	}

	/**
	 * 根据URL协议字段，重新设置IMsg的ShowType
	 * @param imsg
	 */
	public static void reworkMessageToSetShowTypeByURL(IMsg imsg) {
		String mContent = imsg.getContent();
		// True when the content is an http URL carrying showType=1, or when the message already is
		// WITHOUT_BUBBLE, in which case the setter re-applies the same value.
		if (isWithOutBubbleShowTypeJudgeByURLAndShowType(mContent, imsg)) {
			// URL或ShowType表明无气泡时，将气泡背景隐藏掉
			imsg.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
			WxLog.d(TAG, "set image ShowType to WITHOUT_BUBBLE, msgId= " + imsg.getMsgId());
		}
	}

	/**
	 * 根据原始消息的ShowType重新设置变化后的ShowType
	 * @param hasShowTypeMessage
	 * @param willRework
	 */
	public static void reworkMessageShowType(WXMsgSendHandler.ISendImageMsg hasShowTypeMessage, WXMsgSendHandler.ISendImageMsg willRework) {
		// Content that already mentions showType anywhere is left as it is in both branches;
		// otherwise the URL and the enum are changed together so they stay in agreement.
		if (hasShowTypeMessage.getShowType() == YWEnum.MessageShowType.WITHOUT_BUBBLE && !willRework.getContent().contains("showType")) {
			willRework.setContent(reworkURLBasedOnShowType(willRework, YWEnum.MessageShowType.WITHOUT_BUBBLE));
			willRework.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
		} else if (hasShowTypeMessage.getShowType() == YWEnum.MessageShowType.DEFAULT && !willRework.getContent().contains("showType")) {
			willRework.setContent(reworkURLBasedOnShowType(willRework, YWEnum.MessageShowType.DEFAULT));
			willRework.setShowType(YWEnum.MessageShowType.DEFAULT);
		}
		// Runs on every path, so the source message's content is overwritten with willRework's
		// content even when neither branch changed anything.
		hasShowTypeMessage.setContent(willRework.getContent());
	}

	/**
	 * 根据ShowType类型，重新组装URL以拼接showType=1或者不拼接showType字段，组装为新的URL
	 */
	public static String reworkURLBasedOnShowType(WXMsgSendHandler.ISendImageMsg msg, YWEnum.MessageShowType showType) {
		// Content is returned unchanged for subType 0, for empty content, and for anything URLUtil
		// does not accept as an http or https URL, whatever showType is passed.
		if (msg.getSubType() == 0) {
			//subType为0时直接返回原始值
			return msg.getContent();
		} else if (!TextUtils.isEmpty(msg.getContent()) && URLUtil.isNetworkUrl(msg.getContent())) {
			if (showType == YWEnum.MessageShowType.WITHOUT_BUBBLE) {
				// Existing parameters are stripped first so a URL never ends up with both
				// showType=0 and showType=1, or with showType=1 twice.
				String mContent = clearShowTypeParam(msg);
				return WXUtil.appendParam(mContent, "showType=1").toString();
			} else if (showType == YWEnum.MessageShowType.DEFAULT) {
				//ShowType如果是默认的，表外层有气泡，就直接返回clean的URL，不添加其他查询参数即可
				return clearShowTypeParam(msg);
			}
		}

		return msg.getContent();
	}

	private static String clearShowTypeParam(WXMsgSendHandler.ISendImageMsg msg) {
		String mContent = WXUtil.clearUrl(msg.getContent());
		// The "&" forms are removed before the bare forms so no stray "&" is left; for example
		// "?w=1&showType=1" becomes "?w=1", while "?showType=0" becomes just "?", which is why
		// removeLastQuestionMark runs last.
		mContent = mContent.replaceAll("&showType=0", "");
		mContent = mContent.replaceAll("&showType=1", "");
		mContent = mContent.replaceAll("showType=0", "");
		mContent = mContent.replaceAll("showType=1", "");
		mContent = WXUtil.removeLastQuestionMark(mContent);
		return mContent;
	}

	/**
	 * 通过ExtData字段中的showType处理消息的ShowType，并按ShowType重新组装消息内容
	 * @param clounSyncMessage 消息体
	 * @param jsonObject 整条消息的JSON内容
	 * @throws JSONException
	 */
	public static void useExtDataToProcessShowTypeOfCloudSyncMessage(MessageItem clounSyncMessage, JSONObject jsonObject) throws JSONException {
		// Every exception raised inside, JSON errors included, is caught and logged at the end, so
		// the method returns normally despite its throws clause.
		try {
			if (!jsonObject.has("extData")) {
				return;
			}
			JSONObject jsonObj = null;
			// extData may be a nested object or a string that holds JSON; getJSONObject throws on
			// a string, so the fallback parses it, and if that also fails the message is left
			// unchanged.
			try {
				jsonObj = jsonObject.getJSONObject("extData");
			} catch (JSONException e) {
				// extData可能是字符串形式的JSON
				try {
					jsonObj = new JSONObject(jsonObject.getString("extData"));
				} catch (Exception ex) {
					return;
				}
			}
			if (jsonObj.has("showType")) {
				// A non-numeric value makes getInt throw, which the outer handler logs; values
				// other than 0 and 1 change nothing.
				int showType = jsonObj.getInt("showType");
				if (clounSyncMessage != null) {
					if (showType == 0) {
						clounSyncMessage.setShowType(YWEnum.MessageShowType.DEFAULT);
						if (clounSyncMessage.getContent() != null) {
							clounSyncMessage.setContent(reworkURLBasedOnShowType(clounSyncMessage, YWEnum.MessageShowType.DEFAULT));
						}
					} else if (showType == 1) {
						clounSyncMessage.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
						if (clounSyncMessage.getContent() != null) {
							clounSyncMessage.setContent(reworkURLBasedOnShowType(clounSyncMessage, YWEnum.MessageShowType.WITHOUT_BUBBLE));
						}
					}
				}
			}
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
	}

	/**
	 * 通过ExtData字段获取是否已经处理过ShowType
	 * @param clounSyncMessage
	 * @param hasReworkShowType
	 * @param cliExtDataJsonObject
	 * @return
	 */
	public static boolean isReworkedShowTypeMessageByExtData(MessageItem clounSyncMessage, boolean hasReworkShowType, JSONObject cliExtDataJsonObject) {
		// optInt yields 0 for a value that cannot be read as a number, so such a value maps to
		// DEFAULT. Any present key, even showType 2, returns true; without the key the caller's
		// flag is passed back unchanged.
		if (cliExtDataJsonObject.has("showType")) {
			int showType = cliExtDataJsonObject.optInt("showType");
			if (showType == 0) {
				clounSyncMessage.setShowType(YWEnum.MessageShowType.DEFAULT);
			} else if (showType == 1) {
				clounSyncMessage.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
			}
			hasReworkShowType = true;
		}
		return hasReworkShowType;
	}

	/**
	 * 处理MessageItem的ShowType
	 * @param conversationItem 要处理的MessageItem
	 */
	public static void reworkShowTypeOfMessageItem(MessageItem conversationItem) {
		generateShowType(conversationItem);
	}

	/**
	 * 根据消息生成ShowType
	 */
	public static void generateShowType(MessageItem msgItem) {
		// showType=1 is checked first, so it wins when both values appear. Content containing
		// "showType" in some other form, such as showType=2, leaves the ShowType unchanged, and
		// any content without the word, plain text included, becomes DEFAULT.
		if (msgItem == null || TextUtils.isEmpty(msgItem.getContent())) {
			return;
		} else if (msgItem.getContent().contains("showType=1")) {
			msgItem.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
		} else if (msgItem.getContent().contains("showType=0") || !(msgItem.getContent().contains("showType"))) {
			msgItem.setShowType(YWEnum.MessageShowType.DEFAULT);
		}
	}

	/**
	 * 判断消息的subType是否属于表情气泡相关的类型（1、4、6、7）
	 */
	public static boolean isExpressionBubbleRelatedType(IMsg imsg) {
		return imsg.getSubType() == 1 || imsg.getSubType() == 6 || imsg.getSubType() == 7 || imsg.getSubType() == 4;
	}

	/**
	 * 通过URL或ShowType判断是否无气泡显示
	 */
	public static boolean isWithOutBubbleShowTypeJudgeByURLAndShowType(String mContent, IMsg imsg) {
		// && binds tighter than ||, so this reads as (non-null http content with showType=1) or
		// (non-null imsg that is WITHOUT_BUBBLE).
		return mContent != null && mContent.startsWith("http") &&
				mContent.contains("showType=1") || imsg != null && imsg.getShowType() == YWEnum.MessageShowType.WITHOUT_BUBBLE;
	}

	/**
	 * MessageShowType为WITHOUT_BUBBLE时写入"showType", 1, 否则不写入
	 *
	 * @param imsg
	 * @param msgLinkObj
	 */
	public static void putShowTypeIntoJSONObj(IMsg imsg, JSONObject msgLinkObj) throws JSONException {
		if (imsg.getShowType() == YWEnum.MessageShowType.WITHOUT_BUBBLE) {
			msgLinkObj.put("showType", 1);
		}
	}

	/**
	 * 根据JSON中的showType设置MessageItem的ShowType
	 *
	 * @param msgItem
	 * @param msgLinkObj
	 */
	public static void setShowTypeFromJSONObj(MessageItem msgItem, JSONObject msgLinkObj) throws JSONException {
		// getInt throws JSONException when the key is missing, so callers must check for it first;
		// a value other than 1 keeps the item's existing ShowType rather than resetting it to
		// DEFAULT.
		int showType = msgLinkObj.getInt("showType");
		//值为1时，显示时无气泡背景，否则和默认显示方式一样
		if (showType == 1) {
			msgItem.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
		}
	}
}
