package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.IYWMiscMsgListener;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WXServiceProxy;
import com.alibaba.mobileim.channel.cloud.contact.LatestContactCallback;
import com.alibaba.mobileim.channel.cloud.contact.LatestContactMsgCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncP2PBatchRecentMessageCallback;
import com.alibaba.mobileim.channel.contact.IRecentConversation;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPackerCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetrctlist;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetrctlist;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationCreater;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The conversations of one account: one per contact, tribe or custom identity, made from the
 * messages pushed, sent and listed by the server (ImReqGetrctlist). It registers the account's
 * push listener with the channel and tells its listeners about the conversations, their messages
 * and the unread count.
 */
public class ConversationManager implements IConversationManager, IYWConversationService, IYWConversationCreater,
		IXTribeConversationManager {

	private static final String TAG = "ConversationManager";

	private static final String TRIBE_PREFIX = "tribe";
	private static final String CUSTOM_PREFIX = "custom";
	private static final String CUSTOM_VIEW_PREFIX = "custom_view_conversation";
	/** Request timeout, seconds. */
	private static final int TIMEOUT = 10;
	/** Conversations loadMoreConversations adds to the list. */
	private static final int PAGE_SIZE = 20;

	private final Account mAccount;
	private final Context mContext;

	/** The conversation list, by id. */
	private final Map<String, Conversation> mConversations = new LinkedHashMap<String, Conversation>();
	/** Conversations made for a chat that has no message yet; they join the list with their first. */
	private final Map<String, Conversation> mTempConversations = new HashMap<String, Conversation>();

	private final Set<IYWConversationListener> mConversationListeners = new CopyOnWriteArraySet<IYWConversationListener>();
	private final Set<IYWPushListener> mPushListeners = new CopyOnWriteArraySet<IYWPushListener>();
	private final Set<IYWP2PPushListener> mP2PPushListeners = new CopyOnWriteArraySet<IYWP2PPushListener>();
	private final Set<IYWTribePushListener> mTribePushListeners = new CopyOnWriteArraySet<IYWTribePushListener>();
	private final Set<IYWMiscMsgListener> mMiscMsgListeners = new CopyOnWriteArraySet<IYWMiscMsgListener>();
	private final Set<IYWConversationUnreadChangeListener> mUnreadListeners = new CopyOnWriteArraySet<IYWConversationUnreadChangeListener>();
	private final Set<IBatchCloudMessageListener> mBatchCloudListeners = new CopyOnWriteArraySet<IBatchCloudMessageListener>();
	private volatile IYWMessageLifeCycleListener mMessageLifeCycleListener;
	private volatile IYWSendMessageToContactInBlackListListener mBlackListListener;

	private final IConversation.IConversationListListener mListListener = new IConversation.IConversationListListener() {
		@Override
		public void onSelfAdded(IConversation conversation) {
			boolean added;
			synchronized (ConversationManager.this) {
				added = mTempConversations.remove(conversation.getConversationId()) != null;
				if (added) {
					mConversations.put(conversation.getConversationId(), (Conversation) conversation);
				}
			}
			notifyConversationsChanged();
		}

		@Override
		public void onSelfRemoved(IConversation conversation) {
			removeConversation(conversation.getConversationId());
		}
	};

	private final IUnreadCountChangeListener mUnreadCountListener = new IUnreadCountChangeListener() {
		@Override
		public void onUnreadCountChange(IConversation conversation, int unreadCount) {
			notifyUnreadChanged();
		}
	};

	/**
	 * Registers the push listener of account with the channel: make the manager before the
	 * account logs in, or the messages pushed at login are missed.
	 */
	public ConversationManager(Account account, Context context) {
		mAccount = account;
		mContext = context;
		IMChannel.getIInetIO().addWXSysListener(new ConversationPushListener(this), IMChannel.getAppId(), null);
	}

	String getAccountId() {
		return mAccount.getLid();
	}

	@Override
	public synchronized List<YWConversation> getConversationList() {
		return new ArrayList<YWConversation>(mConversations.values());
	}

	@Override
	public synchronized YWConversation getConversation(String conversationId) {
		Conversation conversation = mConversations.get(conversationId);
		return conversation != null ? conversation : mTempConversations.get(conversationId);
	}

	@Override
	public YWConversation getConversationByConversationId(String conversationId) {
		return getConversation(conversationId);
	}

	@Override
	public YWConversation getConversationByUserId(String userId, String appKey) {
		return getConversation(AccountInfoTools.getLongUserId(appKey, userId));
	}

	/**
	 * identity is the custom conversation's (its id without "custom").
	 */
	@Override
	public YWConversation getCustomConversationByConversationId(String identity) {
		return getConversation(CUSTOM_PREFIX + identity);
	}

	@Override
	public IYWConversationCreater getConversationCreater() {
		return this;
	}

	@Override
	public YWConversation createConversationIfNotExist(IYWContact contact) {
		String id = AccountInfoTools.getLongUserId(contact.getAppKey(), contact.getUserId());
		synchronized (this) {
			Conversation conversation = (Conversation) getConversation(id);
			if (conversation == null) {
				conversation = newP2PConversation(id, contact);
				mTempConversations.put(id, conversation);
			}
			return conversation;
		}
	}

	@Override
	public synchronized YWConversation createTribeConversation(long tribeId) {
		String id = TRIBE_PREFIX + tribeId;
		Conversation conversation = (Conversation) getConversation(id);
		if (conversation == null) {
			conversation = newTribeConversation(tribeId);
			mTempConversations.put(id, conversation);
		}
		return conversation;
	}

	@Override
	public YWConversation createTempConversation(String targetId, int conversationType) {
		if (conversationType == YWConversationType.Tribe.getValue()) {
			return createTribeConversation(Long.parseLong(targetId.replace(TRIBE_PREFIX, "")));
		}
		synchronized (this) {
			Conversation conversation = (Conversation) getConversation(targetId);
			if (conversation == null) {
				conversation = newP2PConversation(targetId, mAccount.getContactManager().getContact(targetId));
				mTempConversations.put(targetId, conversation);
			}
			return conversation;
		}
	}

	private P2PConversation newP2PConversation(String id, IYWContact contact) {
		P2PConversation conversation = new P2PConversation(mAccount, mListListener,
				new ConversationModel(id, YWConversationType.P2P), mContext, contact);
		conversation.addUnreadCountChangeListener(mUnreadCountListener);
		return conversation;
	}

	private TribeConversation newTribeConversation(long tribeId) {
		TribeConversation conversation = new TribeConversation(mAccount, mListListener,
				new ConversationModel(TRIBE_PREFIX + tribeId, YWConversationType.Tribe), mContext, tribeId);
		conversation.addUnreadCountChangeListener(mUnreadCountListener);
		return conversation;
	}

	/**
	 * The listed conversation of id, made (and listed) when there is none: a tribe's for
	 * "tribe" ids, a contact's otherwise.
	 */
	private synchronized Conversation listedConversation(String id) {
		Conversation conversation = mConversations.get(id);
		if (conversation == null) {
			conversation = mTempConversations.remove(id);
			if (conversation == null) {
				conversation = id.startsWith(TRIBE_PREFIX)
						? newTribeConversation(Long.parseLong(id.substring(TRIBE_PREFIX.length())))
						: newP2PConversation(id, mAccount.getContactManager().getContact(id));
			}
			mConversations.put(id, conversation);
		}
		return conversation;
	}

	@Override
	public void mergeConversations(List<ConversationModel> conversations) {
		synchronized (this) {
			for (ConversationModel model : conversations) {
				String id = model.getConversationId();
				Conversation conversation;
				if (model.getConversationType() == YWConversationType.Tribe) {
					conversation = new TribeConversation(mAccount, mListListener, model, mContext,
							Long.parseLong(id.substring(TRIBE_PREFIX.length())));
				} else if (model.getConversationType() == YWConversationType.Custom) {
					conversation = id.startsWith(CUSTOM_VIEW_PREFIX)
							? new CustomViewConversation(mAccount, mListListener, model, mContext)
							: new CustomConversation(mAccount, mListListener, model, mContext);
				} else {
					conversation = new P2PConversation(mAccount, mListListener, model, mContext,
							mAccount.getContactManager().getContact(id));
				}
				conversation.addUnreadCountChangeListener(mUnreadCountListener);
				mTempConversations.remove(id);
				mConversations.put(id, conversation);
			}
		}
		notifyConversationsChanged();
		notifyUnreadChanged();
	}

	@Override
	public void removeConversation(YWConversation conversation) {
		removeConversation(conversation.getConversationId());
	}

	@Override
	public void removeConversation(List<YWConversation> conversations) {
		synchronized (this) {
			for (YWConversation conversation : conversations) {
				mConversations.remove(conversation.getConversationId());
			}
		}
		notifyConversationsChanged();
		notifyUnreadChanged();
	}

	@Override
	public void removeConversation(String conversationId) {
		synchronized (this) {
			mConversations.remove(conversationId);
		}
		notifyConversationsChanged();
		notifyUnreadChanged();
	}

	@Override
	public void removeAllConversation() {
		synchronized (this) {
			mConversations.clear();
			mTempConversations.clear();
		}
		notifyConversationsChanged();
		notifyUnreadChanged();
	}

	/**
	 * The account has no AMP child tribes (every conversation is a parent one): this removes the
	 * conversation.
	 */
	@Override
	public void removeAmpConversation(YWConversation conversation) {
		removeConversation(conversation);
	}

	/**
	 * Conversations of the AMP child tribes of virtualCcode: none, as the account's are all parents
	 * (Conversation.isParentConversation).
	 */
	@Override
	public List<YWConversation> loadAMPChildTribeConversationFromVirtualCcode(String virtualCcode) {
		return new ArrayList<YWConversation>();
	}

	@Override
	public List<YWConversation> getChildAmpTrileConversationList(String virtualCcode) {
		return new ArrayList<YWConversation>();
	}

	@Override
	public IXTribeConversationManager getIXTribeConversationMgr() {
		return this;
	}

	@Override
	public synchronized int getTotalUnreadMsgCount() {
		int count = 0;
		for (Conversation conversation : mConversations.values()) {
			count += conversation.getUnreadCount();
		}
		return count;
	}

	@Override
	public void markReaded(YWConversation conversation) {
		markAllRead(conversation);
	}

	@Override
	public void markAllRead(YWConversation conversation) {
		((Conversation) conversation).markRead();
	}

	@Override
	public void markAllRead(List<YWConversation> conversations) {
		for (YWConversation conversation : conversations) {
			markAllRead(conversation);
		}
	}

	@Override
	public void markAllReaded() {
		markAllRead(getConversationList());
	}

	/**
	 * Seconds up to which the conversation's messages are read; 0 for an unknown conversation.
	 */
	@Override
	public long getConversationReadTimeStamp(IMsg anchorMsg, String conversationId) {
		Conversation conversation = (Conversation) getConversation(conversationId);
		return conversation == null ? 0 : conversation.getMsgReadTimeStamp();
	}

	/**
	 * Top is kept by the account here (the channel has no cmdid for it); the list puts top
	 * conversations first by their set-top time.
	 */
	@Override
	public void setTop(YWConversation conversation, boolean isTop, IWxCallback callback) {
		((Conversation) conversation).getConversationModel().setSetTopTime(
				isTop ? mAccount.getWXContext().getServerTime() : 0);
		notifyConversationsChanged();
		if (callback != null) {
			callback.onSuccess(conversation);
		}
	}

	@Override
	public void setTopConversation(YWConversation conversation) {
		setTop(conversation, true, null);
	}

	@Override
	public void removeTopConversation(YWConversation conversation) {
		setTop(conversation, false, null);
	}

	@Override
	public boolean updateCustomConversation(YWCustomConversationUpdateModel updateModel) {
		return updateCustom(CUSTOM_PREFIX + updateModel.getIdentity(), false, updateModel);
	}

	@Override
	public boolean updateCustomViewConversation(YWCustomConversationUpdateModel updateModel) {
		return updateCustom(CUSTOM_VIEW_PREFIX + updateModel.getIdentity(), true, updateModel);
	}

	private boolean updateCustom(String id, boolean view, YWCustomConversationUpdateModel updateModel) {
		Conversation conversation = customConversation(id, view);
		ConversationModel model = conversation.getConversationModel();
		model.setContent(updateModel.getContent());
		model.setLatestTime(updateModel.getLastestTime());
		model.setExtraData(updateModel.getExtraData());
		conversation.setUnreadCount(updateModel.getUnreadCount());
		notifyConversationsChanged();
		return true;
	}

	private synchronized Conversation customConversation(String id, boolean view) {
		Conversation conversation = mConversations.get(id);
		if (conversation == null) {
			ConversationModel model = new ConversationModel(id, YWConversationType.Custom);
			conversation = view ? new CustomViewConversation(mAccount, mListListener, model, mContext)
					: new CustomConversation(mAccount, mListListener, model, mContext);
			conversation.addUnreadCountChangeListener(mUnreadCountListener);
			mConversations.put(id, conversation);
		}
		return conversation;
	}

	/**
	 * Asks the server for the count latest conversations and merges them into the list (unread
	 * count, read time, top, latest message; a conversation deleted on the server leaves it).
	 * requestCallback.onSuccess gets the list. preLoad also loads their latest messages.
	 */
	@Override
	public void getRecentConversations(int count, final boolean isIncludeTribe, final boolean preLoad,
			final IWxCallback requestCallback) {
		EgoAccount ego = mAccount.getWXContext();
		IWxCallback merge = new IWxCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object... result) {
				mergeRecent((List<IRecentConversation>) result[0], isIncludeTribe);
				if (preLoad) {
					loadRecentConversationMessages(PAGE_SIZE, null);
				}
				if (requestCallback != null) {
					requestCallback.onSuccess(getConversationList());
				}
			}

			@Override
			public void onError(int code, String info) {
				WxLog.w(TAG, "getRecentConversations, code:" + code);
				if (requestCallback != null) {
					requestCallback.onError(code, info);
				}
			}

			@Override
			public void onProgress(int progress) {
			}
		};
		ImReqGetrctlist req = new ImReqGetrctlist();
		req.setCount(count);
		WXServiceProxy.getInstance().asyncCall(ego.asInterface(), ImReqGetrctlist.CMD_ID, req.packData(), TIMEOUT,
				IMChannel.getAppId(), 0, 0,
				new ItfPackerCallback(new LatestContactCallback(ego, IMChannel.getAppId(), merge), new ImRspGetrctlist()));
	}

	private void mergeRecent(List<IRecentConversation> recents, boolean isIncludeTribe) {
		for (IRecentConversation recent : recents) {
			String id = recent.getLongContactId();
			if (recent.isDeleted()) {
				synchronized (this) {
					mConversations.remove(id);
				}
				continue;
			}
			if (recent.isTribe() && !isIncludeTribe) {
				continue;
			}
			Conversation conversation = listedConversation(id);
			ConversationModel model = conversation.getConversationModel();
			model.setSetTopTime(recent.isTop() ? recent.getSetTopTime() : 0);
			if (recent.getLatestMsg() != null) {
				conversation.onLatestMessage(toMessage(recent.getLatestMsg()));
			}
			// the unread count of an answer whose latest message was marked read here since is stale
			if (recent.getUnreadTimeStamp() > model.getMsgReadTimeStamp()) {
				model.setMsgReadTimeStamp(recent.getUnreadTimeStamp());
				conversation.setUnreadCount(recent.getUnreadCount());
			}
		}
		notifyConversationsChanged();
	}

	/**
	 * Asks the server for the latest message with each listed contact; callback.onSuccess gets
	 * the list once they are taken as the conversations' latest.
	 */
	@Override
	public void getLatestConversationMessages(final IWxCallback callback) {
		List<String> ids = new ArrayList<String>();
		for (YWConversation conversation : getConversationList()) {
			if (conversation.getConversationType() == YWConversationType.P2P) {
				ids.add(conversation.getConversationId());
			}
		}
		new LatestContactMsgCallback(mAccount.getWXContext(), ids, IMChannel.getAppId(), new IWxCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object... result) {
				Map<String, IMsg> latest = (Map<String, IMsg>) result[0];
				for (Map.Entry<String, IMsg> entry : latest.entrySet()) {
					Conversation conversation = (Conversation) getConversation(entry.getKey());
					if (conversation != null) {
						conversation.onLatestMessage(toMessage(entry.getValue()));
					}
				}
				notifyConversationsChanged();
				if (callback != null) {
					callback.onSuccess(getConversationList());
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
		}).request();
	}

	/**
	 * The recent list with PAGE_SIZE more conversations than are listed now.
	 */
	@Override
	public void loadMoreConversations(IWxCallback callback) {
		int count;
		synchronized (this) {
			count = mConversations.size() + PAGE_SIZE;
		}
		getRecentConversations(count, true, false, callback);
	}

	/**
	 * Asks the server for the latest count messages of each listed contact's conversation, adds
	 * them to the conversations and tells the batch cloud message listeners.
	 */
	@Override
	public void loadRecentConversationMessages(int count, final IWxCallback callback) {
		Map<String, Long> uids = new HashMap<String, Long>();
		for (YWConversation conversation : getConversationList()) {
			if (conversation.getConversationType() == YWConversationType.P2P) {
				uids.put(Base64Util.fetchEcodeLongUserId(conversation.getConversationId()),
						((Conversation) conversation).getMsgReadTimeStamp());
			}
		}
		new SyncP2PBatchRecentMessageCallback(mAccount.getWXContext(), uids, IMChannel.getAppId(), count, new IWxCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object... result) {
				Map<String, List<IMsg>> messages = (Map<String, List<IMsg>>) result[1];
				List<YWConversation> loaded = new ArrayList<YWConversation>();
				for (Map.Entry<String, List<IMsg>> entry : messages.entrySet()) {
					Conversation conversation = (Conversation) getConversation(entry.getKey());
					if (conversation == null || entry.getValue() == null) {
						continue;
					}
					List<Message> page = new ArrayList<Message>();
					for (IMsg msg : entry.getValue()) {
						page.add(toMessage(msg));
					}
					conversation.onHistoryLoaded(page);
					loaded.add(conversation);
				}
				for (IBatchCloudMessageListener listener : mBatchCloudListeners) {
					listener.onBatchCloudMessageLoaded(loaded);
				}
				if (callback != null) {
					callback.onSuccess(loaded);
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
		}).request();
	}

	/**
	 * Messages the server pushed to the account, put into the conversation of each peer (requests
	 * to be added as a friend into the friend-request one), then the push, conversation and unread
	 * listeners are told.
	 */
	void onPushMessages(List<MessageItem> items) {
		Map<String, List<Message>> byPeer = new LinkedHashMap<String, List<Message>>();
		List<Message> friendRequests = new ArrayList<Message>();
		for (MessageItem item : items) {
			if (item.getSubType() == YWSystemMessage.SUB_TYPE_ADD_REQUEST) {
				friendRequests.add(new YWSystemMessage(item));
				continue;
			}
			String peer = getAccountId().equals(item.getAuthorId()) ? item.getMsgToId() : item.getAuthorId();
			List<Message> messages = byPeer.get(peer);
			if (messages == null) {
				messages = new ArrayList<Message>();
				byPeer.put(peer, messages);
			}
			messages.add(toMessage(item));
		}
		if (!friendRequests.isEmpty()) {
			customConversation(CUSTOM_PREFIX + YWSystemMessage.FRIEND_REQUEST_CONVERSATION, false)
					.onMessagesArrived(friendRequests);
		}
		for (Map.Entry<String, List<Message>> entry : byPeer.entrySet()) {
			filePushed(entry.getKey(), entry.getValue());
		}
		notifyConversationsChanged();
	}

	/**
	 * Messages the server pushed to the tribe tid (the tribe manager hands them on), put into the
	 * tribe's conversation; then the listeners are told as for onPushMessages.
	 */
	public void onPushTribeMessages(long tid, List<MessageItem> items) {
		List<Message> messages = new ArrayList<Message>();
		for (MessageItem item : items) {
			messages.add(toMessage(item));
		}
		filePushed(TRIBE_PREFIX + tid, messages);
		notifyConversationsChanged();
	}

	private void filePushed(String id, List<Message> pushed) {
		Conversation conversation = listedConversation(id);
		conversation.onMessagesArrived(pushed);
		List<YWMessage> messages = new ArrayList<YWMessage>(pushed);
		for (IYWPushListener listener : mPushListeners) {
			listener.onPushMessage(conversation, messages);
		}
		if (conversation instanceof P2PConversation) {
			for (IYWP2PPushListener listener : mP2PPushListeners) {
				listener.onPushMessage(((P2PConversation) conversation).getContact(), messages);
			}
		} else if (conversation instanceof TribeConversation) {
			for (IYWTribePushListener listener : mTribePushListeners) {
				listener.onPushMessage(((TribeConversation) conversation).getYWTribe(), messages);
			}
		}
	}

	/**
	 * A channel message as the SDK's Message.
	 */
	static Message toMessage(IMsg msg) {
		if (msg instanceof TemplateMsg) {
			return new TemplateMessage((TemplateMsg) msg);
		}
		if (msg instanceof DynamicMsg) {
			return new AddDynamicMessage((DynamicMsg) msg);
		}
		if (msg instanceof MessageItem) {
			return new Message((MessageItem) msg);
		}
		Message message = new Message();
		message.setMsgId(msg.getMsgId());
		message.setAuthorId(msg.getAuthorId());
		message.setTime(msg.getTime());
		message.setSubType(msg.getSubType());
		message.setContent(msg.getContent());
		message.setHasSend(YWMessageType.SendState.received);
		return message;
	}

	/**
	 * The account's contacts or tribes are loaded: each contact's conversation takes the contact
	 * the contact manager keeps, and the listeners hear of the names.
	 */
	public void onNamesLoaded() {
		ContactsCache kept = ((ContactManager) mAccount.getContactManager()).getContactsCache();
		synchronized (this) {
			for (Map<String, Conversation> conversations : Arrays.asList(mConversations, mTempConversations)) {
				for (Conversation conversation : conversations.values()) {
					Contact contact = kept.getItem(conversation.getConversationId());
					if (contact != null && conversation instanceof P2PConversation) {
						((P2PConversation) conversation).setContact(contact);
					}
				}
			}
		}
		notifyConversationsChanged();
	}

	private void notifyConversationsChanged() {
		for (IYWConversationListener listener : mConversationListeners) {
			listener.onItemUpdated();
		}
	}

	/**
	 * Tells the unread listeners and broadcasts the total (WXUNREADCOUNTACTION).
	 */
	private void notifyUnreadChanged() {
		for (IYWConversationUnreadChangeListener listener : mUnreadListeners) {
			listener.onUnreadChange();
		}
		Intent intent = new Intent(WXUNREADCOUNTACTION);
		intent.setPackage(mContext.getPackageName());
		intent.putExtra(WXUNREADCOUNT, getTotalUnreadMsgCount());
		mContext.sendBroadcast(intent);
	}

	@Override
	public void addListener(IYWConversationListener listener) {
		mConversationListeners.add(listener);
	}

	@Override
	public void removeListener(IYWConversationListener listener) {
		mConversationListeners.remove(listener);
	}

	@Override
	public void addConversationListener(IYWPushListener listener) {
		mPushListeners.add(listener);
	}

	@Override
	public void removeConversationListener(IYWPushListener listener) {
		mPushListeners.remove(listener);
	}

	@Override
	public void addP2PPushListener(IYWP2PPushListener listener) {
		mP2PPushListeners.add(listener);
	}

	@Override
	public void removeP2PPushListener(IYWP2PPushListener listener) {
		mP2PPushListeners.remove(listener);
	}

	@Override
	public void addTribePushListener(IYWTribePushListener listener) {
		mTribePushListeners.add(listener);
	}

	@Override
	public void removeTribePushListener(IYWTribePushListener listener) {
		mTribePushListeners.remove(listener);
	}

	@Override
	public void addMiscMsgListener(IYWMiscMsgListener listener) {
		mMiscMsgListeners.add(listener);
	}

	@Override
	public void removeMiscMsgListener(IYWMiscMsgListener listener) {
		mMiscMsgListeners.remove(listener);
	}

	/**
	 * The account's login state on another platform changed (the login service hears it).
	 */
	public void onOtherPlatformLoginStateChange(int platform, int loginState, int extCode) {
		for (IYWMiscMsgListener listener : mMiscMsgListeners) {
			listener.onOtherPlatformLoginStateChange(platform, loginState, extCode);
		}
	}

	@Override
	public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
		mUnreadListeners.add(listener);
	}

	@Override
	public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
		mUnreadListeners.remove(listener);
	}

	@Override
	public Set<IYWConversationUnreadChangeListener> getTotalConversationUnreadChangeListeners() {
		return mUnreadListeners;
	}

	@Override
	public void addBatchCloudMessageListener(IBatchCloudMessageListener batchCloudMessageListener) {
		mBatchCloudListeners.add(batchCloudMessageListener);
	}

	@Override
	public void removeBatchCloudMessageListener(IBatchCloudMessageListener batchCloudMessageListener) {
		mBatchCloudListeners.remove(batchCloudMessageListener);
	}

	@Override
	public IYWMessageLifeCycleListener getMessageLifeCycleListener() {
		return mMessageLifeCycleListener;
	}

	@Override
	public void setMessageLifeCycleListener(IYWMessageLifeCycleListener messageListener) {
		mMessageLifeCycleListener = messageListener;
	}

	@Override
	public void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener) {
		mBlackListListener = listener;
	}

	@Override
	public IYWSendMessageToContactInBlackListListener getSendMessageToContactInBlackListListener() {
		return mBlackListListener;
	}
}
