package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

/**
 * What the channel pushes to the accounts of the app id, handed to the conversation manager of
 * its own account.
 */
class ConversationPushListener implements IWXSysListener {

	private static final String TAG = "ConversationPushListener";

	private final ConversationManager mManager;

	ConversationPushListener(ConversationManager manager) {
		mManager = manager;
	}

	@Override
	public void onPushMessage(String account, List<MessageItem> msgs) {
		if (!isMine(account) || msgs == null || msgs.isEmpty()) {
			return;
		}
		mManager.onPushMessages(msgs);
	}

	/**
	 * The connection is gone; the login service tells the account's listeners.
	 */
	@Override
	public void onForceDisconnect(String account, byte type, String remark) {
		if (isMine(account)) {
			WxLog.i(TAG, "onForceDisconnect " + account + " type:" + type);
		}
	}

	/**
	 * The login service keeps the state and tells the account's IYWMiscMsgListeners.
	 */
	@Override
	public void onOtherPlatformLoginStateChange(String account, int platform, int status) {
	}

	private boolean isMine(String account) {
		return AccountUtils.tbIdToHupanId(account).equals(AccountUtils.tbIdToHupanId(mManager.getAccountId()));
	}
}
