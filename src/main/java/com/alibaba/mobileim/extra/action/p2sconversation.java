/*
 * Sends an auto-reply service request over the socket channel, built from action parameters.
 * packages removes five control fields from the map, so the remaining entries form the JSON
 * payload. sendMsg resolves the account, hashes all inputs into a key, and skips the send while an
 * identical request is still loading in IMRequestStatusUtil. The callback marks that key finished
 * on success or error, so a later identical request can be sent.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.extra.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.utils.IMRequestStatusUtil;
import com.alibaba.mobileim.extra.action.IKeepClassForProguard;

import java.util.Map;

import org.json.JSONObject;

public class p2sconversation implements IKeepClassForProguard {

	@WANGWANG
	@WANGX
	public ActionResult packages(Context context, Map<String, String> params) {
		ActionResult result = new ActionResult();
		
		final String serviceType = params.get("serviceType");
		// Removing the control keys changes the caller's map and keeps those keys out of the
		// payload.
		params.remove("serviceType");
		final String toId = params.get("toId");
		params.remove("toId");
		final String sendChatMsg = params.get("sendChatMsg");
		params.remove("sendChatMsg");
		final String chatMsgType = params.get("chatMsgType");
		params.remove("chatMsgType");
		
		final String longuserid = params.get("longuserid");
		params.remove("longuserid");

		// Example: {serviceType:a, toId:b, foo:c} becomes the payload {"foo":"c"}.
		final JSONObject sendMsgs = new JSONObject(params);
		WxLog.d("p2sconversation", sendMsgs.toString());
		
		sendMsg(result, serviceType, toId, sendChatMsg, chatMsgType, longuserid, sendMsgs);
		return result;
	}

	private void sendMsg(ActionResult result, final String serviceType, final String toId, final String sendChatMsg,
			final String chatMsgType, final String longuserid, final JSONObject sendMsgs) {
		final YWIMKit ywimKit = (YWIMKit) YWAPI.getIMKitInstance(longuserid);
		// Without a kit for longuserid, or without an account context, the result is failure and
		// nothing is sent.
		if (ywimKit == null) {
			result.setSuccess(false);
			return;
		}
		final YWIMCore imCore = ywimKit.getIMCore();
		EgoAccount account = imCore.getWxAccount().getWXContext();
		if (account == null) {
			result.setSuccess(false);
			return;
		}
		// Identical inputs give the same key, and a null value enters the string as "null".
		final String key = WXUtil.getMD5Value(serviceType + toId + sendChatMsg + chatMsgType + longuserid
				+ sendMsgs.toString());
		// An identical request is still loading; don't send it again
		if (IMRequestStatusUtil.contains(key) && !IMRequestStatusUtil.isStart(key)
				&& !IMRequestStatusUtil.isFinish(key)) {
			// A duplicate still in flight is reported as success without sending.
			result.setSuccess(true);
			return;
		}
		// The key is marked loading before the send, so a repeat call made before the callback
		// fires is skipped.
		IMRequestStatusUtil.setLoadStatus(key);

		IWxCallback callback = new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				WxLog.d("p2sconversation", "Success");
				// Marking the key finished on both success and error lets the same request go out
				// again later.
				IMRequestStatusUtil.setFinishStatus(key);
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int code, String info) {
				WxLog.d("p2sconversation", "Failure" + code + info);
				IMRequestStatusUtil.setFinishStatus(key);
			}
		};
		String fromId = AccountUtils.hupanIdToTbId(account.getID());
		SocketChannel.getInstance().reqAutoReply(account, callback, serviceType, sendMsgs, fromId, toId,
				10);
		// Success here means the request was handed to the socket channel, not that a reply
		// arrived.
		result.setSuccess(true);
	}
}
