/*
 * Two actions for one-to-one chats, both using the UserContext given at construction. sendText
 * decodes Base64 text and target id on the UI handler, finds or creates a temporary P2P
 * conversation, and sends a text message, optionally marked local and attributed to the target.
 * talk picks a user id, builds the chat-screen intent through getP2PIntent, and attaches an order
 * id. Both set success right away, and sendText reports its real outcome to no one.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.extra.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.extra.action.IKeepClassForProguard;
import com.alibaba.wxlib.util.UIHandler;

import java.util.Map;

public class p2pconversation implements IKeepClassForProguard {
	/**
	 * Source of the IM core used for sending and of the IM kit used to build chat intents.
	 */
	private UserContext mUserContext;

	public p2pconversation(UserContext userContext) {
		this.mUserContext = userContext;
	}

	@WANGWANG
	@WANGX
	public ActionResult sendText(Context context, final Map<String, String> params) {

		ActionResult result = new ActionResult();

		// Parameters are read when the runnable runs on UIHandler, not when sendText is called.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String text = params.get("text");
				String toLongId = params.get("toLongId");
				String asLocal = params.get("asLocal");
				// A missing or empty flag counts as "0". Only "0" gives a normal outgoing message,
				// and any other value marks it local.
				if (TextUtils.isEmpty(asLocal)) {
					asLocal = "0";
				}
				String asReceiver = params.get("asReceiver");
				if (TextUtils.isEmpty(asReceiver)) {
					asReceiver = "0";
				}
				try {
					text = new String(Base64.decode(text.getBytes("utf-8"), 0));
					toLongId = new String(Base64.decode(toLongId.getBytes("utf-8"), 0));
					// A missing text or toLongId throws inside this try, so the catch prints the
					// error and nothing is sent.
					YWIMCore imCore = mUserContext.getIMCore();
					// An existing conversation with the decoded id is reused, and otherwise a
					// temporary P2P one is created.
					YWConversation conversation = imCore.getConversationService().getConversationByConversationId(toLongId);
					if (conversation == null) {
						conversation = imCore.getWxAccount().getConversationManager()
								.createTempConversation(toLongId, YWConversationType.P2P.getValue());
					}
					Message msg = (Message) YWMessageChannel.createTextMessage(text);
					// Example: asLocal "1" with asReceiver "1" gives a local message authored by
					// toLongId. asLocal "1" with asReceiver "0" leaves the author unchanged.
					if (TextUtils.equals(asLocal, "0")) {
						msg.setIsLocal(false);
					} else {
						msg.setIsLocal(true);
						if (TextUtils.equals(asReceiver, "1")) {
							msg.setAuthorId(toLongId);
						}
					}
					// No callback is passed, so a send failure is not observed here.
					conversation.getMessageSender().sendMessage(msg, 120, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		UIHandler.handler.post(runnable);

		// Success is set before the runnable has run, so it does not reflect the send.
		result.setSuccess(true);
		return result;
	}

	@WANGWANG
	@WANGX
	public ActionResult talk(Context context, Map<String, String> params) {
		ActionResult result = new ActionResult();
		String id = params.get("id");
		String userId;
		String longid = params.get("longid");
		String orderId = params.get("tradeId");
		// A non-empty longid is used as is. Otherwise the short id gets the prefix AccountUtils
		// adds.
		if (!TextUtils.isEmpty(longid)) {
			userId = longid;
		} else {
			userId = AccountUtils.addCnhHupanPrefix(id);
		}

		Intent intent = getP2PIntent(context, userId);
		// The trade id is forwarded under the extra "orderid" only when present.
		if (!TextUtils.isEmpty(orderId)) {
			intent.putExtra("orderid", orderId);
		}
		result.setIntent(intent);
		result.setSuccess(true);
		return result;
	}

	public Intent getP2PIntent(Context context, String targetId){
		// The first eight characters of targetId select the app key, so targetId needs at least
		// eight characters or substring throws.
		String serveId = targetId.substring(0, 8);
		Intent intent = ((YWIMKit) mUserContext.getIMKit()).getChattingActivityIntent(
				AccountUtils.getShortUserID(targetId), AccountInfoTools.getAppKey(serveId));
		// Only when started from an Activity are its caller, sampleCaller and backtip extras
		// copied onto the chat intent. Any other context gets the bare intent.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			Intent activityIntent = activity.getIntent();
			if (activityIntent.hasExtra("caller")) {
				intent.putExtra("caller", activityIntent.getStringExtra("caller"));
			}
			if (activityIntent.hasExtra("sampleCaller")) {
				intent.putExtra("sampleCaller",
						activityIntent.getStringExtra("sampleCaller"));
			}
			if (activityIntent.hasExtra("caller")) {
				String caller = activityIntent.getExtras().getString("caller");
				intent.putExtra("caller", caller);
			}
			if (activityIntent.hasExtra("backtip")) {
				String backtip = activityIntent.getExtras().getString("backtip");
				intent.putExtra("backtip", backtip);
			}
		}
		return intent;
	}
}
