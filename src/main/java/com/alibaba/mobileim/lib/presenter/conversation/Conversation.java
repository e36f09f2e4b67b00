package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.WXServiceProxy;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPackerCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.IYWMessageLoader;
import com.alibaba.mobileim.conversation.IYWMessageSender;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.AutoReplyRspMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A conversation of the account: its state (the ConversationModel), its messages (oldest first,
 * filled by pushes, sends and the server's history) and the listeners of both. Messages go out
 * through ImReqSendimmessage; the subclass names the receiver. Each message pushed, sent or loaded
 * (but a custom conversation's) is kept in the account's messages table (Constract.Messages), where
 * deletes and clears mark it deleted; the loader reads the table back.
 */
public abstract class Conversation extends YWConversation implements IConversation {

	private static final String TAG = "Conversation";
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private static final Charset UTF8 = Charset.forName("UTF-8");

	protected Account mWxAccount;
	protected IConversation.IConversationListListener mListListener;
	protected ConversationModel mConversationModel;
	protected Context mContext;

	/** The loader's list, oldest first. */
	private final List<YWMessage> mMessages = new CopyOnWriteArrayList<YWMessage>();
	private final Set<IYWMessageListener> mMessageListeners = new CopyOnWriteArraySet<IYWMessageListener>();
	private final Set<IUnreadCountChangeListener> mUnreadListeners = new CopyOnWriteArraySet<IUnreadCountChangeListener>();
	/** Where the server's history goes on (its next_key); null before the first page. */
	private String mNextKey;
	private boolean mSyncAllowed = true;
	/** Ids of the messages a history page brought before their push: the push counts them unread. */
	private final Set<Long> mLoadedUnpushed = new HashSet<Long>();

	public Conversation(Account wxAccount, IConversation.IConversationListListener listener,
			ConversationModel model, Context context) {
		mWxAccount = wxAccount;
		mListListener = listener;
		mConversationModel = model;
		mContext = context;
	}

	public ConversationModel getConversationModel() {
		return mConversationModel;
	}

	@Override
	public String getConversationId() {
		return mConversationModel.getConversationId();
	}

	@Override
	public YWConversationType getConversationType() {
		return mConversationModel.getConversationType();
	}

	@Override
	public boolean isP2PConversation() {
		return getConversationType() == YWConversationType.P2P || getConversationType() == YWConversationType.SHOP;
	}

	@Override
	public int getUnreadCount() {
		return mConversationModel.getUnreadCount();
	}

	@Override
	public String getConversationName() {
		return getConversationId();
	}

	@Override
	public String[] getContactLids() {
		return new String[] {getConversationId()};
	}

	public YWMessage getLastestMessage() {
		return mConversationModel.getLatestMessage();
	}

	public String getLatestContent() {
		return mConversationModel.getContent();
	}

	public String getLatestMessageAuthorId() {
		return mConversationModel.getLatestAuthorId();
	}

	public long getLatestTimeInMillisecond() {
		return mConversationModel.getLatestTime();
	}

	/**
	 * Only parent conversations are stored; a conversation is one unless it is an AMP child tribe.
	 */
	public boolean isParentConversation() {
		return true;
	}

	@Override
	public long getMsgReadTimeStamp() {
		return mConversationModel.getMsgReadTimeStamp();
	}

	@Override
	public void setMsgReadTimeStamp(long timeStamp) {
		mConversationModel.setMsgReadTimeStamp(timeStamp);
	}

	@Override
	public void setSyncState(boolean allowSync, IWxCallback callback) {
		mSyncAllowed = allowSync;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void addMessageListener(IYWMessageListener listener) {
		mMessageListeners.add(listener);
	}

	public void removeMessageListener(IYWMessageListener listener) {
		mMessageListeners.remove(listener);
	}

	@Override
	public void addUnreadCountChangeListener(IUnreadCountChangeListener listener) {
		mUnreadListeners.add(listener);
	}

	@Override
	public void removeUnreadCountChangeListeners(IUnreadCountChangeListener listener) {
		mUnreadListeners.remove(listener);
	}

	/**
	 * Puts msg in place of the held message with its id.
	 */
	@Override
	public void resetMessage(YWMessage msg) {
		if (replaceMessage(msg)) {
			notifyItemUpdated();
		}
	}

	/** Puts msg in the place of the held message with its id; false when none has it. */
	private boolean replaceMessage(YWMessage msg) {
		for (int i = 0; i < mMessages.size(); i++) {
			if (mMessages.get(i).getMsgId() == msg.getMsgId()) {
				mMessages.set(i, msg);
				return true;
			}
		}
		return false;
	}

	@Override
	public void updateMessage(Message message, boolean notifyUI) {
		replaceMessage(message);
		if (message.getMsgId() == latestMsgId()) {
			mConversationModel.setLatestMessage(message);
		}
		if (notifyUI) {
			notifyItemUpdated();
		}
	}

	/**
	 * A page load answers once; the answer of the load of owner and tag is dropped.
	 */
	@Override
	public void cancelLoadMessage(String owner, Object tag, IWxCallback callback) {
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * Messages that arrived for this conversation: added to the list (a message held already is
	 * skipped), taken as the latest, counted unread unless sent by the account itself; one that a
	 * history page brought before its push is counted all the same.
	 */
	void onMessagesArrived(List<Message> messages) {
		int unread = 0;
		List<Message> fresh;
		synchronized (mLoadedUnpushed) {
			fresh = unstored(messages);
			// a history page that came before the push holds the message: it is new all the same
			for (Message message : messages) {
				if (!fresh.contains(message) && mLoadedUnpushed.remove(message.getMsgId()) && isNew(message)) {
					unread++;
				}
			}
		}
		for (Message message : fresh) {
			if (containsMessage(message.getMsgId())) {
				continue;
			}
			message.setConversationId(getConversationId());
			mMessages.add(message);
			takeAsLatest(message);
			if (isNew(message)) {
				unread++;
			}
		}
		if (unread > 0) {
			setUnreadCount(mConversationModel.getUnreadCount() + unread);
		}
		if (fresh.isEmpty()) {
			return;
		}
		// listeners are told on the main thread, as the screens that listen touch their views; a
		// screen that starts listening after the arrival has the messages from its own load
		final List<IYWMessageListener> listeners = new ArrayList<IYWMessageListener>(mMessageListeners);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				for (IYWMessageListener listener : listeners) {
					listener.onItemComing();
				}
			}
		});
	}

	/**
	 * The unread messages are read: tells the server which ones, and clears the count.
	 */
	void markRead() {
		if (mConversationModel.getUnreadCount() == 0) {
			return;
		}
		// the unread ones are the latest of the peer's messages
		List<IMsg> unread = new ArrayList<IMsg>();
		for (int i = mMessages.size() - 1; i >= 0 && unread.size() < mConversationModel.getUnreadCount(); i--) {
			YWMessage message = mMessages.get(i);
			if (!mWxAccount.getLid().equals(message.getAuthorId())) {
				MessageItem item = new MessageItem(message.getMsgId());
				item.setTime(message.getTime());
				unread.add(item);
			}
		}
		if (mConversationModel.getLatestMessage() != null) {
			mConversationModel.setMsgReadTimeStamp(mConversationModel.getLatestMessage().getTime());
		}
		setUnreadCount(0);
		if (!unread.isEmpty()) {
			sendReadFlags(unread);
		}
	}

	/**
	 * Tells the server that msgs are read; P2P conversations only (tribes have no read flags).
	 */
	protected void sendReadFlags(List<IMsg> msgs) {
	}

	void setUnreadCount(int unreadCount) {
		mConversationModel.setUnreadCount(unreadCount);
		for (IUnreadCountChangeListener listener : mUnreadListeners) {
			listener.onUnreadCountChange(this, unreadCount);
		}
	}

	/**
	 * Messages of the server's history: those the table lacks join it and the list.
	 */
	void onHistoryLoaded(List<Message> messages) {
		List<Message> fresh;
		synchronized (mLoadedUnpushed) {
			fresh = unstored(messages);
			for (Message message : fresh) {
				mLoadedUnpushed.add(message.getMsgId());
			}
		}
		merge(fresh);
	}

	/**
	 * Whether message counts unread: not the account's own, and not older than the chat was read
	 * up to (times are seconds: one of that second is new all the same).
	 */
	private boolean isNew(Message message) {
		return !mWxAccount.getLid().equals(message.getAuthorId())
				&& message.getTime() >= mConversationModel.getMsgReadTimeStamp();
	}

	/**
	 * Messages not held yet join the list in time order (then id order).
	 */
	private void merge(List<Message> messages) {
		boolean added = false;
		for (Message message : messages) {
			if (containsMessage(message.getMsgId())) {
				continue;
			}
			message.setConversationId(getConversationId());
			// times are seconds: in the same second the server's ids give the order
			int i = mMessages.size();
			while (i > 0 && (mMessages.get(i - 1).getTime() > message.getTime()
					|| mMessages.get(i - 1).getTime() == message.getTime() && mMessages.get(i - 1).getMsgId() > message.getMsgId())) {
				i--;
			}
			mMessages.add(i, message);
			takeAsLatest(message);
			added = true;
		}
		if (added) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					notifyItemUpdated();
				}
			});
		}
	}

	/**
	 * The server's latest message of the conversation (from the recent list), known before its
	 * history is loaded.
	 */
	void onLatestMessage(Message message) {
		message.setConversationId(getConversationId());
		takeAsLatest(message);
	}

	private void takeAsLatest(Message message) {
		if (mConversationModel.getLatestMessage() == null
				|| message.getTime() >= mConversationModel.getLatestMessage().getTime()) {
			mConversationModel.setLatestMessage(message);
		}
	}

	private long latestMsgId() {
		YWMessage latest = mConversationModel.getLatestMessage();
		return latest == null ? 0 : latest.getMsgId();
	}

	/**
	 * Of messages pushed or from the server's history, those the table lacks: they are written to
	 * it, the account's own as sent. One the table holds is deleted, or is read from it with its own
	 * type and send state.
	 */
	private List<Message> unstored(List<Message> messages) {
		if (getConversationType() == YWConversationType.Custom) {
			return messages;
		}
		List<Message> fresh = new ArrayList<Message>();
		for (Message message : messages) {
			if (!rows("conversationId = ? and msgId = ?", getConversationId(), String.valueOf(message.getMsgId())).isEmpty()) {
				continue;
			}
			if (mWxAccount.getLid().equals(message.getAuthorId())) {
				message.setHasSend(YWMessageType.SendState.sended);
			}
			fresh.add(message);
		}
		store(fresh, 0);
		return fresh;
	}

	/**
	 * The conversation's rows of the table that match selection, oldest first.
	 */
	private List<Message> rows(String selection, String... args) {
		List<Message> rows = new ArrayList<Message>();
		Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI,
				mWxAccount.getLid(), null, selection, args, "time, msgId");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					rows.add(new Message(cursor));
				}
			} finally {
				cursor.close();
			}
		}
		return rows;
	}

	/**
	 * Writes messages to the table as this conversation's, deleted (1) or not (0); a custom
	 * conversation's are not kept.
	 */
	private void store(List<? extends YWMessage> messages, int deleted) {
		if (messages.isEmpty() || getConversationType() == YWConversationType.Custom) {
			return;
		}
		ContentValues[] values = new ContentValues[messages.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ((Message) messages.get(i)).getContentValues();
			values[i].put("conversationId", getConversationId());
			values[i].put("deleted", deleted);
		}
		DataBaseUtils.replaceValue(mContext, Constract.Messages.CONTENT_URI, mWxAccount.getLid(), values);
	}

	private boolean containsMessage(long msgId) {
		for (YWMessage held : mMessages) {
			if (held.getMsgId() == msgId) {
				return true;
			}
		}
		return false;
	}

	private void notifyItemUpdated() {
		for (IYWMessageListener listener : mMessageListeners) {
			listener.onItemUpdated();
		}
	}

	/**
	 * Asks the server for the page of count messages before nextKey (the latest for null);
	 * callback.onSuccess gets the messages (List of IMsg) and the next key. A custom conversation
	 * has no history on the server: its page is empty.
	 */
	protected void requestHistory(int count, String nextKey, IWxCallback callback) {
		callback.onSuccess(new ArrayList<IMsg>(), null);
	}

	private void loadPage(int count, final boolean older, IWxCallback caller) {
		// the caller hears on the main thread, after loadMessage has handed back the list
		final IWxCallback callback = caller == null ? null : new IWxCallback() {
			@Override
			public void onSuccess(final Object... result) {
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						caller.onSuccess(result);
					}
				});
			}

			@Override
			public void onError(final int code, final String info) {
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						caller.onError(code, info);
					}
				});
			}

			@Override
			public void onProgress(int progress) {
			}
		};
		if (!mSyncAllowed) {
			if (callback != null) {
				callback.onSuccess(mMessages);
			}
			return;
		}
		requestHistory(count, older ? mNextKey : null, new IWxCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object... result) {
				List<IMsg> msgs = result.length > 0 ? (List<IMsg>) result[0] : null;
				if (older || mNextKey == null) {
					mNextKey = result.length > 1 ? (String) result[1] : null;
				}
				List<Message> page = new ArrayList<Message>();
				if (msgs != null) {
					for (IMsg msg : msgs) {
						page.add(ConversationManager.toMessage(msg));
					}
				}
				onHistoryLoaded(page);
				if (callback != null) {
					callback.onSuccess(mMessages);
				}
			}

			@Override
			public void onError(int code, String info) {
				if (callback != null) {
					callback.onError(code, info);
				}
			}

			@Override
			public void onProgress(int progress) {
			}
		});
	}

	private final IYWMessageLoader mLoader = new IYWMessageLoader() {

		@Override
		public List<YWMessage> loadMessage(int count, IWxCallback callback) {
			if (getConversationType() != YWConversationType.Custom) {
				merge(rows("conversationId = ? and deleted = ?", getConversationId(), "0"));
			}
			loadPage(count, false, callback);
			return mMessages;
		}

		@Override
		public void loadMoreMessage(IWxCallback callback) {
			if (mNextKey == null || mNextKey.length() == 0) {
				if (callback != null) {
					callback.onSuccess(mMessages);
				}
				return;
			}
			loadPage(PAGE_SIZE, true, callback);
		}

		@Override
		public void addMessageListener(IYWMessageListener listener) {
			Conversation.this.addMessageListener(listener);
		}

		@Override
		public void removeMessageListener(IYWMessageListener listener) {
			Conversation.this.removeMessageListener(listener);
		}

		@Override
		public void deleteMessage(YWMessage message) {
			store(Collections.singletonList(message), 1);
			for (YWMessage held : mMessages) {
				if (held.getMsgId() == message.getMsgId()) {
					mMessages.remove(held);
				}
			}
			notifyItemUpdated();
		}

		@Override
		public void deleteAllMessage() {
			store(mMessages, 1);
			if (getConversationType() != YWConversationType.Custom) {
				ContentValues deleted = new ContentValues();
				deleted.put("deleted", 1);
				DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mWxAccount.getLid(),
						"conversationId = ?", new String[] {getConversationId()}, deleted);
			}
			mMessages.clear();
			notifyItemUpdated();
		}
	};

	private static final int PAGE_SIZE = 20;

	@Override
	public IYWMessageLoader getMessageLoader() {
		return mLoader;
	}

	/**
	 * Fills the receiver of req (the contact's long id or the tribe id); false for a conversation
	 * without one (custom conversations), whose sends fail.
	 */
	protected boolean setReceiver(ImReqSendimmessage req) {
		return false;
	}

	private final IYWMessageSender mSender = new IYWMessageSender() {

		@Override
		public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
			send((Message) message, (int) timeout, callback);
		}
	};

	@Override
	public IYWMessageSender getMessageSender() {
		return mSender;
	}

	private void send(Message message, int timeout, final IWxCallback callback) {
		if (message instanceof AutoReplyRspMessage) {
			AutoReplyRspMessage rsp = (AutoReplyRspMessage) message;
			SocketChannel.getInstance().reqAutoReply(mWxAccount.getWXContext(), callback, rsp.getServiceType(),
					rsp.getParams(), rsp.getFromId(), rsp.getToId(), timeout);
			return;
		}
		final ConversationManager manager = mWxAccount.getConversationManager();
		final IYWMessageLifeCycleListener lifeCycle = manager.getMessageLifeCycleListener();
		if (lifeCycle != null) {
			message = (Message) lifeCycle.onMessageLifeBeforeSend(this, message);
			if (message == null) {
				return;
			}
		}
		final Message msg = message;
		EgoAccount ego = mWxAccount.getWXContext();
		if (msg.getAuthorId() == null) {
			msg.setAuthorId(mWxAccount.getLid());
		}
		msg.setConversationId(getConversationId());
		msg.setTime(ego.getServerTime() / 1000);
		msg.setHasSend(YWMessageType.SendState.sending);
		if (!mMessages.contains(msg)) {
			mMessages.add(msg);
		}
		takeAsLatest(msg);
		mListListener.onSelfAdded(this);
		notifyItemUpdated();
		if (msg.isLocal()) {
			// a local message is kept on the device, not sent
			sent(msg, lifeCycle, callback);
			return;
		}

		ImReqSendimmessage req = new ImReqSendimmessage();
		boolean hasReceiver = setReceiver(req);
		ArrayList<MsgItem> items = new ArrayList<MsgItem>();
		items.add(toMsgItem(msg));
		req.setMsgItemList(items);
		IWxCallback rspCallback = new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				ImRspSendimmessage rsp = (ImRspSendimmessage) result[0];
				if (rsp.getRetcode() == ImRspSendimmessage.RETCODE_IN_BLACK_LIST) {
					IYWSendMessageToContactInBlackListListener blackList = manager.getSendMessageToContactInBlackListListener();
					if (blackList != null && blackList.sendMessageToContactInBlackList(Conversation.this, msg)) {
						sent(msg, lifeCycle, callback);
						return;
					}
				}
				if (rsp.getRetcode() != 0) {
					onError(rsp.getRetcode(), "send message refused");
					return;
				}
				// a resent message leaves the row of its failed try, kept under its local id
				DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, mWxAccount.getLid(),
						"conversationId = ? and msgId = ?", new String[] {getConversationId(), String.valueOf(msg.getMsgId())});
				msg.setMsgId(rsp.getMsgId());
				msg.setTime(rsp.getSendTimeMillis() / 1000);
				sent(msg, lifeCycle, callback);
			}

			@Override
			public void onError(int code, String info) {
				WxLog.w(TAG, "send " + getConversationId() + " failed, code:" + code);
				msg.setHasSend(YWMessageType.SendState.failed);
				store(Collections.singletonList(msg), 0);
				notifyItemUpdated();
				if (lifeCycle != null) {
					lifeCycle.onMessageLifeFinishSend(msg, YWMessageType.SendState.failed);
				}
				if (callback != null) {
					callback.onError(code, info);
				}
			}

			@Override
			public void onProgress(int progress) {
			}
		};
		if (!hasReceiver) {
			rspCallback.onError(SEND_MSG_INVALID, "no receiver");
			return;
		}
		WXServiceProxy.getInstance().asyncCall(ego.asInterface(), ImReqSendimmessage.CMD_ID, req.packData(), timeout,
				IMChannel.getAppId(), 0, 0, new ItfPackerCallback(rspCallback, new ImRspSendimmessage()));
	}

	private void sent(Message msg, IYWMessageLifeCycleListener lifeCycle, IWxCallback callback) {
		msg.setHasSend(YWMessageType.SendState.sended);
		store(Collections.singletonList(msg), 0);
		notifyItemUpdated();
		if (lifeCycle != null) {
			lifeCycle.onMessageLifeFinishSend(msg, YWMessageType.SendState.sended);
		}
		if (callback != null) {
			callback.onSuccess(msg);
		}
	}

	/**
	 * The message as the channel carries it: the content (for a location "longitude,latitude,
	 * address", as MsgConverter reads it back) and, for media, its url, play time and size.
	 */
	private static MsgItem toMsgItem(Message msg) {
		MsgItem item = new MsgItem();
		item.setSubType(msg.getSubType());
		item.setReceiverFlag(1);
		String content = msg.getContent();
		if (msg.getSubType() == WXConstant.SUB_MSG_TYPE.IM_GEO) {
			content = msg.getLongitude() + "," + msg.getLatitude() + "," + msg.getContent();
		}
		item.setData((content == null ? "" : content).getBytes(UTF8));
		item.setUrl(msg.getImagePreUrl());
		item.setPlayTime(msg.getPlayTime());
		item.setFileSize(msg.getFileSize());
		return item;
	}
}
