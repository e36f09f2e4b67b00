/*
 * The chat with one contact: its name, body and receiver come from the held contact and the
 * contact's long id (the conversation id), while the history, sending and unread logic stays in
 * Conversation. Conversation calls the three overrides: requestHistory for each history page,
 * sendReadFlags from markRead once the unread count is cleared, and setReceiver on each send,
 * which this class always lets go out.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.message.SyncP2PMessageReadFlagCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncP2PMessageCallback;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.util.List;

/**
 * The chat with one contact; its id is the contact's long id.
 */
public class P2PConversation extends Conversation implements IP2PConversation {

	private static final String TAG = "P2PConversation";

	/**
	 * Set at construction and replaceable through setContact; the name and the body read whichever
	 * contact is held at the time of the call.
	 */
	private IYWContact mContact;

	P2PConversation(Account wxAccount, IConversation.IConversationListListener listener,
			ConversationModel model, Context context, IYWContact contact) {
		super(wxAccount, listener, model, context);
		mContact = contact;
	}

	@Override
	public String getTargetId() {
		return getConversationId();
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
	public String getConversationName() {
		// An empty or null show name falls back to the conversation id, so a contact without a
		// name still lists under its long id.
		String name = mContact.getShowName();
		return name == null || name.length() == 0 ? getConversationId() : name;
	}

	public IYWContact getContact() {
		return mContact;
	}

	void setContact(IYWContact contact) {
		mContact = contact;
	}

	/**
	 * The input status has no cmdid on the channel.
	 */
	@Override
	public void sendInputStatus(WXType.WXInpuState inputStatus) {
	}

	@Override
	public YWConversationBody getConversationBody() {
		// The body reads mContact on each getContact call, so a contact set later through
		// setContact shows there too.
		return new YWP2PConversationBody() {
			@Override
			public IYWContact getContact() {
				return mContact;
			}
		};
	}

	@Override
	protected void requestHistory(int count, String nextKey, IWxCallback callback) {
		// The contact's long id and the page size go to the channel with nextKey (null for the
		// latest page); loadPage in Conversation reads the messages and the next key the callback
		// gets.
		new SyncP2PMessageCallback(mWxAccount.getWXContext(), IMChannel.getAppId(), callback, getTargetId(), 0, 0,
				count, nextKey, true).request();
	}

	@Override
	protected void sendReadFlags(List<IMsg> msgs) {
		// markRead has already set the count to zero before this runs, so a refusal here is only
		// logged and the count stays cleared.
		new SyncP2PMessageReadFlagCallback(mWxAccount.getWXContext(), msgs, IMChannel.getAppId(), getTargetId(),
				new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
					}

					@Override
					public void onError(int code, String info) {
						WxLog.w(TAG, "read flags of " + getTargetId() + " not taken, code:" + code);
					}

					@Override
					public void onProgress(int progress) {
					}
				}).request();
	}

	@Override
	protected boolean setReceiver(ImReqSendimmessage req) {
		// The contact's long id is the receiver; returning true lets send go on to the channel
		// instead of failing with SEND_MSG_INVALID.
		req.setToId(getTargetId());
		return true;
	}
}
