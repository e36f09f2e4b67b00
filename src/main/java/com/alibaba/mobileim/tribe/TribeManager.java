package com.alibaba.mobileim.tribe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPackerCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeInfoPacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeInvitePacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeListPacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.itf.tribe.TribeMembersPacker;
import com.alibaba.mobileim.channel.itf.tribe.UpdateTribeInfoPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The tribes of one account: asks the server through TribeOperationMgr, keeps the answers in
 * TribeCache and in the SDK database (TribesConstract), and tells the IYWTribeChangeListeners.
 * Callbacks are called on the channel's thread.
 */
public class TribeManager implements ITribeManager, ITribeMessageCallback {

	private static final String TAG = "TribeManager";

	/**
	 * The result of TribeInvitePacker that accepts an invitation.
	 */
	private static final int INVITE_ACCEPTED = 1;

	/**
	 * Receive flags of a tribe (YWTribe.getMsgRecType) and of the messages that mention the user.
	 */
	private static final int RECV_BLOCK = 0;
	private static final int RECV_NOT_ALERT = 1;
	private static final int RECV_ALL = 2;
	private static final int AT_BLOCK = 0;
	private static final int AT_RECEIVE = 1;

	private final EgoAccount mEgoAccount;
	private final Context mContext;
	private final YWAccount mYWAccount;
	private final TribeCache mTribeCache;
	/**
	 * The account's contacts, as its contact manager keeps them.
	 */
	private final ContactsCache mContactsCache;
	private final Set<IYWTribeChangeListener> mListeners = new CopyOnWriteArraySet<IYWTribeChangeListener>();
	private final List<YWMessage> mSystemMessages = new ArrayList<YWMessage>();
	private boolean mLoaded;

	public TribeManager(EgoAccount egoAccount, Context context, YWAccount ywAccount) {
		mEgoAccount = egoAccount;
		mContext = context;
		mYWAccount = ywAccount;
		mContactsCache = ((ContactManager) ywAccount.getWxAccount().getContactManager()).getContactsCache();
		mTribeCache = new TribeCache(egoAccount, mContactsCache, this);
		IMChannel.getIInetIO().setTribeMsgCallback(egoAccount.getAccount(), this);
	}

	/**
	 * Files the messages pushed to tribe tid into the tribe's conversation.
	 */
	@Override
	public void onPushTribeMessages(long tid, List<MessageItem> msgs) {
		mYWAccount.getWxAccount().getConversationManager().onPushTribeMessages(tid, msgs);
	}

	public TribeCache getTribeCache() {
		return mTribeCache;
	}

	public void addTribeListener(IYWTribeChangeListener listener) {
		mListeners.add(listener);
	}

	public void removeTribeListener(IYWTribeChangeListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Reads the tribes kept in the database into the cache, once.
	 */
	private void ensureLoaded() {
		synchronized (mTribeCache) {
			if (!mLoaded) {
				mTribeCache.initTribe(mContext, mEgoAccount);
				mLoaded = true;
			}
		}
	}

	/**
	 * The tribes the user is in, as last fetched.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T extends ITribe> List<T> getTribes() {
		ensureLoaded();
		synchronized (mTribeCache) {
			return (List<T>) new ArrayList<ITribe>(mTribeCache.getCacheList());
		}
	}

	public WxTribe getSingleTribe(long tribeId) {
		ensureLoaded();
		return mTribeCache.getItem(tribeId);
	}

	public WxTribe getAmpTribe(String ampTribeId) {
		ensureLoaded();
		return mTribeCache.getItem(ampTribeId);
	}

	public WxTribe removeAmpTribe(String ampTribeId) {
		ensureLoaded();
		return mTribeCache.removeItem(ampTribeId);
	}

	public IXTribeItem YWTribe2WXTribe(YWTribe tribe) {
		return tribe instanceof IXTribeItem ? (IXTribeItem) tribe : getSingleTribe(tribe.getTribeId());
	}

	/**
	 * Fetches the user's tribes; callback.onSuccess gets the List of YWTribe. Tribes the server no
	 * longer lists are kept as quit.
	 */
	public void syncTribes(final IWxCallback callback) {
		final TribeListPacker packer = new TribeListPacker();
		TribeOperationMgr.request(mEgoAccount, ImReqTribe.CMD_ID, packer.packData(), new TribeRsp(callback) {
			@Override
			void onAnswer(ImRspTribe rsp) {
				if (packer.unpackData(rsp.getRspData()) != 0) {
					unpackFailed(rsp);
					return;
				}
				ensureLoaded();
				List<YWTribe> tribes = new ArrayList<YWTribe>();
				List<ContentValues> rows = new ArrayList<ContentValues>();
				synchronized (mTribeCache) {
					Set<Long> listed = new HashSet<Long>();
					for (Tribe t : packer.getTribes()) {
						WxTribe tribe = cached(t.getTid());
						tribe.setListItem(t);
						tribe.setCacheType(WxTribe.CACHE_TYPE_MEMBER);
						mTribeCache.addItem(tribe);
						listed.add(t.getTid());
						tribes.add(tribe);
						rows.add(tribe.getContentValues());
					}
					for (WxTribe tribe : new ArrayList<WxTribe>(mTribeCache.getCacheList())) {
						if (!listed.contains(tribe.getTribeId())) {
							tribe.setCacheType(WxTribe.CACHE_TYPE_QUIT);
							mTribeCache.addItem(tribe);
							rows.add(tribe.getContentValues());
						}
					}
				}
				if (!rows.isEmpty()) {
					DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI, mEgoAccount.getID(),
							rows.toArray(new ContentValues[rows.size()]));
				}
				success(tribes);
			}
		});
	}

	/**
	 * Fetches one tribe's info; callback.onSuccess gets the WxTribe. A tribe the user is not in is
	 * kept as quit.
	 */
	public void getTribeInfo(final long tid, final IWxCallback callback) {
		final TribeInfoPacker packer = new TribeInfoPacker();
		Tribe request = new Tribe();
		request.setTid(tid);
		packer.setTribe(request);
		TribeOperationMgr.request(mEgoAccount, ImReqTribe.CMD_INFO, packer.packData(), new TribeRsp(callback) {
			@Override
			void onAnswer(ImRspTribe rsp) {
				if (packer.unpackData(rsp.getRspData()) != 0) {
					unpackFailed(rsp);
					return;
				}
				WxTribe tribe;
				synchronized (mTribeCache) {
					ensureLoaded();
					tribe = mTribeCache.getItem(tid);
					if (tribe == null) {
						tribe = new WxTribe();
						tribe.setCacheType(WxTribe.CACHE_TYPE_QUIT);
					}
					tribe.setInfo(packer.getTribe());
					mTribeCache.addItem(tribe);
				}
				saveTribe(tribe);
				notifyUpdated(tribe);
				success(tribe);
			}
		});
	}

	/**
	 * Fetches the members of tid and keeps them; callback.onSuccess gets the List of
	 * WXTribeMember.
	 */
	public void getMembers(final long tid, IWxCallback callback) {
		TribeMembersPacker packer = new TribeMembersPacker();
		packer.setTid(tid);
		TribeOperationMgr.request(mEgoAccount, ImReqTribe.CMD_MEMBERS, packer.packData(), new MembersRsp(tid, callback));
	}

	/**
	 * The members of tid kept from the last fetch; callback.onSuccess gets the List of
	 * WXTribeMember, at once.
	 */
	public void getLocalMembers(long tid, IWxCallback callback) {
		List<WXTribeMember> members = new ArrayList<WXTribeMember>();
		Cursor cursor = null;
		try {
			cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, TribesConstract.TribeUsers.CONTENT_URI,
					mEgoAccount.getID(), null, "tribe_id=?", new String[] { String.valueOf(tid) }, null);
			while (cursor != null && cursor.moveToNext()) {
				WXTribeMember member = new WXTribeMember(cursor.getString(cursor.getColumnIndex("user_id")));
				member.setTribeId(tid);
				member.setNick(cursor.getString(cursor.getColumnIndex("user_tribe_nick")));
				member.setRole(cursor.getString(cursor.getColumnIndex("tribe_role")));
				members.add(member);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (callback != null) {
			callback.onSuccess(members);
		}
	}

	/**
	 * The role name of userId (long id) in tribeId from the kept members, null when not kept.
	 */
	public String getTribeRole(String userId, long tribeId) {
		Cursor cursor = null;
		try {
			cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, TribesConstract.TribeUsers.CONTENT_URI,
					mEgoAccount.getID(), new String[] { "tribe_role" }, "tribe_id=? and user_id=?",
					new String[] { String.valueOf(tribeId), userId }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The SDK's contact of item, as the contacts cache keeps it under its long id; null when it
	 * keeps none.
	 */
	public IWxContact IYWContact2IWxContact(long tribeId, IYWContact item) {
		String longId = AccountInfoTools.getLongUserId(item.getAppKey(), item.getUserId());
		IContact contact = mContactsCache.getItem(longId);
		return contact instanceof IWxContact ? (IWxContact) contact : null;
	}

	public String getTribeShowName(long tribeId, String userId, IWxCallback callback) {
		return mTribeCache.getCacheNick(userId, tribeId, callback);
	}

	/**
	 * Asks for the tribe nicks of userIds (long ids) and keeps them; callback.onSuccess gets the
	 * List of WXTribeMember.
	 */
	@Override
	public void getTribeMemberNickFromServer(final long tid, List<String> userIds, final IWxCallback callback) {
		TribeOperationMgr.getMemberNicks(mEgoAccount, new TribeRsp(callback) {
			@Override
			void onAnswer(ImRspTribe rsp) {
				TribeMembersPacker packer = new TribeMembersPacker();
				if (packer.unpackData(rsp.getRspData()) != 0) {
					unpackFailed(rsp);
					return;
				}
				List<WXTribeMember> members = toMembers(tid, packer.getMembers());
				for (WXTribeMember member : members) {
					mTribeCache.saveNewNick(member.getUid(), tid, member.getTribeNick());
				}
				success(members);
			}
		}, tid, userIds);
	}

	/**
	 * callback.onSuccess gets the user's own WXTribeMember in tid.
	 */
	public void getMySelfInfoInTribe(long tid, final IWxCallback callback) {
		getTribeMemberNickFromServer(tid, Collections.singletonList(mEgoAccount.getID()), new IWxCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object... result) {
				List<WXTribeMember> members = (List<WXTribeMember>) result[0];
				if (callback != null) {
					callback.onSuccess(members.isEmpty() ? null : members.get(0));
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

	/**
	 * Creates a tribe of CHATTING_GROUP (CHATTING_ENTERPRISE when isEnterprise) with users (long
	 * ids); callback.onSuccess gets the new WxTribe.
	 */
	public void createTribe(IWxCallback callback, String name, List<String> users, boolean isEnterprise,
			Map<String, String> properties) {
		Map<String, String> sent = new HashMap<String, String>();
		if (properties != null) {
			sent.putAll(properties);
		}
		if (isEnterprise) {
			// a group of sub_type 1 reads as CHATTING_ENTERPRISE (TribeInfoPacker)
			sent.put("sub_type", "1");
		}
		create(callback, name, YWTribeType.CHATTING_GROUP.type, users, sent);
	}

	/**
	 * Creates a tribe of CHATTING_TRIBE; callback.onSuccess gets the new WxTribe.
	 */
	public void createNormalTribe(IWxCallback callback, String name, List<String> users,
			Map<String, String> properties) {
		create(callback, name, YWTribeType.CHATTING_TRIBE.type, users, properties);
	}

	private void create(IWxCallback callback, String name, int tribeType, List<String> users,
			Map<String, String> properties) {
		TribeOperationMgr.createTribe(mEgoAccount, new TribeRsp(callback) {
			@Override
			void onAnswer(ImRspTribe rsp) {
				TribeInfoPacker packer = new TribeInfoPacker();
				if (packer.unpackData(rsp.getRspData()) != 0) {
					unpackFailed(rsp);
					return;
				}
				final long tid = packer.getTribe().getTid();
				// the info has no role nor receive flag: the list has them
				syncTribes(new Then(mCallback) {
					@Override
					void then() {
						success(getSingleTribe(tid));
					}
				});
			}
		}, name, tribeType, users, properties);
	}

	public void joinTribe(long tid, YWTribeCheckMode checkMode, String vinfo, IWxCallback callback) {
		TribeOperationMgr.joinTribe(mEgoAccount, new TribeRsp(callback) {
			@Override
			void onAnswer(ImRspTribe rsp) {
				syncTribes(new Then(mCallback) {
					@Override
					void then() {
						success();
					}
				});
			}
		}, tid, checkMode.type, vinfo);
	}

	/**
	 * Accepts the invitation of recommender (long id) to tid.
	 */
	public void agreeTribeInvite(EgoAccount account, IWxCallback callback, long tid, String recommender) {
		TribeInvitePacker packer = new TribeInvitePacker();
		packer.setTid(tid);
		packer.setRecommender(recommender);
		packer.setResult(INVITE_ACCEPTED);
		TribeOperationMgr.request(account, ImReqTribe.CMD_ACCEPT, packer.packData(), new TribeRsp(callback) {
			@Override
			void onAnswer(ImRspTribe rsp) {
				syncTribes(new Then(mCallback) {
					@Override
					void then() {
						success();
					}
				});
			}
		});
	}

	public void quitTribeFromServer(final long tid, IWxCallback callback) {
		TribeOperationMgr.quitTribe(mEgoAccount, new TribeRsp(callback) {
			@Override
			void onAnswer(ImRspTribe rsp) {
				quitTribe(tid);
				success();
			}
		}, tid);
	}

	public void closeTribe(final long tid, IWxCallback callback) {
		TribeOperationMgr.closeTribe(mEgoAccount, new TribeRsp(callback) {
			@Override
			void onAnswer(ImRspTribe rsp) {
				quitTribe(tid);
				success();
			}
		}, tid);
	}

	/**
	 * Keeps tid as a tribe the user has left and forgets its members.
	 */
	public void quitTribe(long tid) {
		WxTribe tribe;
		synchronized (mTribeCache) {
			ensureLoaded();
			tribe = mTribeCache.getItem(tid);
			if (tribe == null) {
				return;
			}
			tribe.setCacheType(WxTribe.CACHE_TYPE_QUIT);
			mTribeCache.addItem(tribe);
		}
		saveTribe(tribe);
		DataBaseUtils.deleteValue(mContext, TribesConstract.TribeUsers.CONTENT_URI, mEgoAccount.getID(), "tribe_id=?",
				new String[] { String.valueOf(tid) });
		for (IYWTribeChangeListener listener : mListeners) {
			listener.onTribeQuit(tribe);
		}
	}

	/**
	 * userId is a long id; the server answers with the members left, which are kept.
	 */
	public void expelTribeMember(EgoAccount account, IWxCallback callback, long tid, String userId) {
		TribeOperationMgr.expelTribeMember(account, new MembersRsp(tid, callback), tid, userId);
	}

	/**
	 * level 2 makes userId (long id) a manager, 3 a normal member; the server answers with the
	 * members, which are kept.
	 */
	public void setMemberLevel(long tid, String userId, int level, IWxCallback callback) {
		TribeOperationMgr.setMemberLevel(mEgoAccount, new MembersRsp(tid, callback), tid, userId, level);
	}

	public void modifyTribeUserNick(long tid, String userId, String nick, IWxCallback callback) {
		TribeOperationMgr.modifyTribeUserNick(mEgoAccount, new MembersRsp(tid, callback), tid, userId, nick);
	}

	public void modifyTribeInfo(long tid, final String name, final String bulletin, IWxCallback callback) {
		UpdateTribeInfoPacker packer = updatePacker(tid);
		packer.setName(name);
		packer.setBulletin(bulletin);
		update(tid, packer, callback, new Change() {
			@Override
			public void apply(WxTribe tribe) {
				if (name != null && name.length() > 0) {
					tribe.setTribeName(name);
				}
				if (bulletin != null && bulletin.length() > 0) {
					tribe.setTribeBulletin(bulletin);
				}
			}
		});
	}

	public void modifyTribeCheckMode(long tid, int checkMode, String password, IWxCallback callback) {
		UpdateTribeInfoPacker packer = updatePacker(tid);
		packer.setCheckmode(checkMode);
		packer.setPassword(password);
		update(tid, packer, callback, null);
	}

	public void modifyTribeHeadImage(long tid, final String url, IWxCallback callback) {
		UpdateTribeInfoPacker packer = updatePacker(tid);
		packer.setHeadUrl(url);
		update(tid, packer, callback, new Change() {
			@Override
			public void apply(WxTribe tribe) {
				tribe.setTribeIcon(url);
			}
		});
	}

	public void enableAtAllForNormalMembers(long tid, IWxCallback callback) {
		setAtAll(tid, true, callback);
	}

	public void disableAtAllForNormalMembers(long tid, IWxCallback callback) {
		setAtAll(tid, false, callback);
	}

	private void setAtAll(long tid, final boolean enable, IWxCallback callback) {
		UpdateTribeInfoPacker packer = updatePacker(tid);
		packer.setAtAll(enable ? Tribe.ENABLE_AT_ALL : Tribe.DISABLE_AT_ALL);
		update(tid, packer, callback, new Change() {
			@Override
			public void apply(WxTribe tribe) {
				tribe.setEnableAtAll(enable);
			}
		});
	}

	/**
	 * Sets extra properties of the tribe, e.g. "__tribe_allow_before_join_chat_record_".
	 */
	public void modifyTribeInfo(long tid, final Map<String, String> properties, IWxCallback callback) {
		TribeOperationMgr.modifyTribeProperties(mEgoAccount, new ChangeRsp(tid, callback, new Change() {
			@Override
			public void apply(WxTribe tribe) {
				tribe.getTribeProperties().putAll(properties);
			}
		}), tid, properties);
	}

	/**
	 * The packer sends "atall" whatever else changes, so it carries the tribe's current setting.
	 */
	private UpdateTribeInfoPacker updatePacker(long tid) {
		UpdateTribeInfoPacker packer = new UpdateTribeInfoPacker();
		packer.setTid(tid);
		WxTribe tribe = getSingleTribe(tid);
		packer.setAtAll(tribe != null && tribe.isEnableAtAll() ? Tribe.ENABLE_AT_ALL : Tribe.DISABLE_AT_ALL);
		return packer;
	}

	private void update(long tid, UpdateTribeInfoPacker packer, IWxCallback callback, Change change) {
		TribeOperationMgr.request(mEgoAccount, ImReqTribe.CMD_UPDATE, packer.packData(),
				new ChangeRsp(tid, callback, change));
	}

	public void blockTribe(IXTribeItem tribe, IWxCallback callback) {
		setRecvFlag(tribe, RECV_BLOCK, callback);
	}

	public void unblockTribe(IXTribeItem tribe, IWxCallback callback) {
		setRecvFlag(tribe, RECV_ALL, callback);
	}

	public void receiveNotAlertTribeMsg(IXTribeItem tribe, IWxCallback callback) {
		setRecvFlag(tribe, RECV_NOT_ALERT, callback);
	}

	private void setRecvFlag(IXTribeItem tribe, final int flag, IWxCallback callback) {
		TribeOperationMgr.setRecvFlag(mEgoAccount, new ChangeRsp(tribe.getTribeId(), callback, new Change() {
			@Override
			public void apply(WxTribe tribe) {
				tribe.setMsgRecType(flag);
			}
		}), tribe.getTribeId(), "recvFlag", flag);
	}

	public void blockAtMessage(IXTribeItem tribe, IWxCallback callback) {
		TribeOperationMgr.setRecvFlag(mEgoAccount, new ChangeRsp(tribe.getTribeId(), callback, null),
				tribe.getTribeId(), "atFlag", AT_BLOCK);
	}

	public void unblockAtMessage(IXTribeItem tribe, IWxCallback callback) {
		TribeOperationMgr.setRecvFlag(mEgoAccount, new ChangeRsp(tribe.getTribeId(), callback, null),
				tribe.getTribeId(), "atFlag", AT_RECEIVE);
	}

	/**
	 * Answers uid's request to join tid.
	 */
	public void examAskJoinTribe(long tid, String uid, int state, String info, IWxCallback callback) {
		TribeOperationMgr.examAskJoinTribe(mEgoAccount, new TribeRsp(callback) {
			@Override
			void onAnswer(ImRspTribe rsp) {
				success();
			}
		}, tid, uid, state, info);
	}

	/**
	 * callback.onSuccess gets the List of YWMessage of the tribe system messages kept.
	 */
	public void getTribeSystemMessages(IWxCallback callback, Account account) {
		List<YWMessage> messages;
		synchronized (mSystemMessages) {
			messages = new ArrayList<YWMessage>(mSystemMessages);
		}
		if (callback != null) {
			callback.onSuccess(messages);
		}
	}

	/**
	 * Keeps message in place of the kept one with its id, or beside them.
	 */
	public void updateTribeSystemMessage(YWMessage message) {
		synchronized (mSystemMessages) {
			for (int i = 0; i < mSystemMessages.size(); i++) {
				if (mSystemMessages.get(i).getMsgId() == message.getMsgId()) {
					mSystemMessages.set(i, message);
					return;
				}
			}
			mSystemMessages.add(message);
		}
	}

	public void clearTribeSystemMessages() {
		synchronized (mSystemMessages) {
			mSystemMessages.clear();
		}
	}

	/**
	 * Forgets the system messages of the conversation of tid ("tribe" + tid).
	 */
	public void clearTribeSystemMessages(long tid) {
		String conversationId = "tribe" + tid;
		synchronized (mSystemMessages) {
			Iterator<YWMessage> it = mSystemMessages.iterator();
			while (it.hasNext()) {
				if (conversationId.equals(it.next().getConversationId())) {
					it.remove();
				}
			}
		}
	}

	private WxTribe cached(long tid) {
		WxTribe tribe = mTribeCache.getItem(tid);
		return tribe != null ? tribe : new WxTribe();
	}

	private void saveTribe(WxTribe tribe) {
		DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI, mEgoAccount.getID(),
				tribe.getContentValues());
	}

	private void notifyUpdated(WxTribe tribe) {
		for (IYWTribeChangeListener listener : mListeners) {
			listener.onTribeInfoUpdated(tribe);
		}
	}

	private static List<WXTribeMember> toMembers(long tid, List<TribeMember> members) {
		List<WXTribeMember> result = new ArrayList<WXTribeMember>();
		for (TribeMember m : members) {
			WXTribeMember member = new WXTribeMember(m.getUid());
			member.setTribeId(tid);
			member.setNick(m.getNick());
			member.setRole(m.getRole());
			result.add(member);
		}
		return result;
	}

	/**
	 * Puts members in place of the kept members of tid.
	 */
	private void saveMembers(long tid, List<WXTribeMember> members) {
		String[] args = { String.valueOf(tid) };
		DataBaseUtils.deleteValue(mContext, TribesConstract.TribeUsers.CONTENT_URI, mEgoAccount.getID(), "tribe_id=?",
				args);
		ContentValues[] rows = new ContentValues[members.size()];
		for (int i = 0; i < rows.length; i++) {
			WXTribeMember member = members.get(i);
			rows[i] = new ContentValues();
			rows[i].put("tribe_id", tid);
			rows[i].put("user_id", member.getUid());
			rows[i].put("user_tribe_nick", member.getTribeNick());
			rows[i].put("tribe_role", member.getRole());
			mTribeCache.saveNewNick(member.getUid(), tid, member.getTribeNick());
		}
		if (rows.length > 0) {
			DataBaseUtils.insertValue(mContext, TribesConstract.TribeUsers.CONTENT_URI, mEgoAccount.getID(), rows);
		}
	}

	private interface Change {
		void apply(WxTribe tribe);
	}

	/**
	 * The answer of a request through TribeOperationMgr: errors go to the caller's callback, a
	 * retcode of 0 to onAnswer.
	 */
	private abstract class TribeRsp implements IWxCallback {

		final IWxCallback mCallback;

		TribeRsp(IWxCallback callback) {
			mCallback = callback;
		}

		abstract void onAnswer(ImRspTribe rsp);

		@Override
		public void onSuccess(Object... result) {
			onAnswer((ImRspTribe) result[0]);
		}

		@Override
		public void onError(int code, String info) {
			WxLog.w(TAG, "tribe request failed, code:" + code + " info:" + info);
			if (mCallback != null) {
				mCallback.onError(code, info);
			}
		}

		@Override
		public void onProgress(int progress) {
		}

		void success(Object... result) {
			if (mCallback != null) {
				mCallback.onSuccess(result);
			}
		}

		void unpackFailed(ImRspTribe rsp) {
			onError(ItfPackerCallback.UNPACK_ERROR, "bad tribe answer: " + rsp.getRspData());
		}
	}

	/**
	 * Answers that carry the members of tid: they are kept and go to the callback.
	 */
	private class MembersRsp extends TribeRsp {

		private final long mTid;

		MembersRsp(long tid, IWxCallback callback) {
			super(callback);
			mTid = tid;
		}

		@Override
		void onAnswer(ImRspTribe rsp) {
			TribeMembersPacker packer = new TribeMembersPacker();
			if (packer.unpackData(rsp.getRspData()) != 0) {
				unpackFailed(rsp);
				return;
			}
			List<WXTribeMember> members = toMembers(mTid, packer.getMembers());
			saveMembers(mTid, members);
			success(members);
		}
	}

	/**
	 * Answers to a change of tid: the change is made to the kept tribe, which listeners hear of.
	 */
	private class ChangeRsp extends TribeRsp {

		private final long mTid;
		private final Change mChange;

		ChangeRsp(long tid, IWxCallback callback, Change change) {
			super(callback);
			mTid = tid;
			mChange = change;
		}

		@Override
		void onAnswer(ImRspTribe rsp) {
			WxTribe tribe = getSingleTribe(mTid);
			if (tribe != null && mChange != null) {
				synchronized (mTribeCache) {
					mChange.apply(tribe);
				}
				saveTribe(tribe);
				notifyUpdated(tribe);
			}
			success();
		}
	}

	/**
	 * Goes on with then() once a request made for the caller succeeded; errors go to the caller.
	 */
	private abstract class Then extends TribeRsp {

		Then(IWxCallback callback) {
			super(callback);
		}

		abstract void then();

		@Override
		public void onSuccess(Object... result) {
			then();
		}

		@Override
		void onAnswer(ImRspTribe rsp) {
		}
	}
}
