/*
 * The chat of one tribe: the tribe id given at construction picks the receiver of each send and
 * the history pages, and it is the key for looking the tribe up in the account's TribeManager. The
 * name, the blocked state and the body look the tribe up on each call, so each changes with the
 * manager's data and copes with a tribe it does not know. onQuiteTribe takes the conversation out
 * of the list through the list listener.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeMessageCallback;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.tribe.TribeManager;

/**
 * The chat of one tribe; its id is "tribe" and the tribe id.
 */
public class TribeConversation extends Conversation implements ITribeConversation {

	/**
	 * Fixed for the conversation's life; the history, the receiver and the tribe lookup all use
	 * it.
	 */
	private final long mTribeId;
	private boolean mHasUnreadAtMsg;
	private YWMessage mLatestUnreadAtMessage;
	private long mLatestUnreadAtMsgId;

	TribeConversation(Account wxAccount, IConversation.IConversationListListener listener,
			ConversationModel model, Context context, long tribeId) {
		super(wxAccount, listener, model, context);
		mTribeId = tribeId;
	}

	@Override
	public long getTribeId() {
		return mTribeId;
	}

	YWTribe getYWTribe() {
		// Looked up anew on each call and can be null when the manager does not know the tribe;
		// each caller here checks for that.
		return ((TribeManager) mWxAccount.getTribeManager()).getSingleTribe(mTribeId);
	}

	@Override
	public String getConversationName() {
		YWTribe tribe = getYWTribe();
		// Without the tribe the conversation id stands in as the name.
		return tribe == null ? getConversationId() : tribe.getTribeName();
	}

	@Override
	public String getLatestAuthorId() {
		return mConversationModel.getLatestAuthorId();
	}

	@Override
	public String getLatestAuthorName() {
		return mConversationModel.getLatestAuthorName();
	}

	@Override
	public void setHasUnreadAtMsg(boolean hasUnreadAtMsg) {
		mHasUnreadAtMsg = hasUnreadAtMsg;
	}

	@Override
	public void setLatestUnreadAtMessage(YWMessage msg) {
		mLatestUnreadAtMessage = msg;
	}

	@Override
	public void setLatestUnreadAtMsgId(long atId) {
		mLatestUnreadAtMsgId = atId;
	}

	/**
	 * A tribe whose messages the account does not receive (receive flag 0).
	 */
	@Override
	public boolean isTribeBlocked() {
		YWTribe tribe = getYWTribe();
		// An unknown tribe counts as not blocked, so its messages are treated as received.
		return tribe != null && tribe.getMsgRecType() == 0;
	}

	/**
	 * The account left tribe tribeId: the conversation leaves the list when it is this tribe's.
	 */
	@Override
	public boolean onQuiteTribe(String tribeId) {
		// Compares the decimal form of the id: a tribe id of 123 matches "123" only, not the
		// conversation id that carries the "tribe" prefix.
		if (!String.valueOf(mTribeId).equals(tribeId)) {
			return false;
		}
		mListListener.onSelfRemoved(this);
		return true;
	}

	/**
	 * The input status goes to contacts only.
	 */
	@Override
	public void sendInputStatus(WXType.WXInpuState inputStatus) {
	}

	@Override
	public YWConversationBody getConversationBody() {
		return new YWTribeConversationBody() {
			@Override
			public YWTribe getTribe() {
				// Resolved at each call, so the body's tribe can be null for a tribe the manager
				// does not know.
				return getYWTribe();
			}
		};
	}

	@Override
	protected void requestHistory(int count, String nextKey, IWxCallback callback) {
		// The tribe id and the page size go to the channel with nextKey (null for the latest
		// page); Conversation.loadPage reads the answer.
		new SyncTribeMessageCallback(mWxAccount.getWXContext(), IMChannel.getAppId(), callback, mTribeId, 0, 0, count,
				nextKey, true).request();
	}

	@Override
	protected boolean setReceiver(ImReqSendimmessage req) {
		// The tribe id is the receiver; returning true lets the send go to the channel.
		req.setTribeId(mTribeId);
		return true;
	}
}
