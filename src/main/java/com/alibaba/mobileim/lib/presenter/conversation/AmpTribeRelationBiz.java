/*
 * Helpers linking a child tribe conversation to its parent: whether a conversation is stored, the
 * parent conversation id, and the parent tribe id looked up through the AMP SDK bridge.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;

/**
 *
 * 群聊的主子群的关系
 */
public class AmpTribeRelationBiz {

	/**
	 * Only parent conversations are stored to the database.
	 */
	public static boolean shouldStoreToDB(Conversation conversation) {

        return conversation.isParentConversation();
	}

	/**
	 * 获取当前子群主群的会话id getParentConversationId
	 */
	public static String getParentConversationId(String parentTribeId) {
		if (TextUtils.isEmpty(parentTribeId)) {
			return "";
		} else {
			// For example, parent tribe id "123" gives conversation id "tribe123".
			return "tribe" + parentTribeId;
		}
	}

	public static String getParentTribeId(UserContext mUserContext, String tribeId) {
		// An empty tribe id, or a core without an AMP bridge, yields "" rather than null.
		if (TextUtils.isEmpty(tribeId)) {
			return "";
		} else {
			IXAmpSdkBridge bridge = mUserContext.getIMCore().getAmpSdkBridge();
			if (bridge == null) {
				return "";
			}
			return bridge.getVirtalCcodeByChildCcode(tribeId);
		}
	}
}
