/*
 * Exposes the tribe (group chat) operations of one logged-in account by forwarding each call to a
 * single TribeManager, created once in setCurrentAccount, or to the static TribeOperationMgr for
 * invitations. Before a manager exists, some calls return null or do nothing, and tribe-change
 * listeners are kept in a local set and replayed onto the manager when it is created. User ids are
 * turned into long ids before they reach the manager: plain strings get the current account's
 * prefix and are lower-cased, and contacts get the prefix derived from their own app key.
 * CommonCallback wraps caller callbacks so that a null callback is ignored and a success result is
 * reduced to a single 0.
 */
package com.alibaba.mobileim.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.tribe.conversation.amp.AmpTribe;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember;
import com.alibaba.wxlib.exception.WXRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no tribe data of its own: the account fields, the manager and the listener set are the
 * only state, and all of them are filled or changed through the methods below.
 */
public class YWTribeManagerImpl implements IXTribeManager {

	private static final String TAG = "YWTribeManagerImpl";

	/**
	 * Channel-level context taken from the account; invitations and expel/accept calls pass it
	 * explicitly to the manager or to TribeOperationMgr.
	 */
	private EgoAccount mEgoAccount;
	/**
	 * Source of the prefix that addPrefix(String) prepends, and of the lid used for per-user
	 * settings; null until setCurrentAccount runs.
	 */
	private Account mWxAccount;
	/**
	 * Null until setCurrentAccount; methods that check it quietly do nothing or return null before
	 * then.
	 */
	private TribeManager mTribeManager;
	/**
	 * Every listener registered through addTribeListener, kept even without a manager so it can be
	 * attached once one is built.
	 */
	private Set<IYWTribeChangeListener> cachedTribeChangeListener = new HashSet<IYWTribeChangeListener>();

	/**
	 * Creates the manager on the first call and throws WXRuntimeException on any later call, so an
	 * instance serves exactly one account.
	 */
	@Override
	public synchronized void setCurrentAccount(YWAccount ywAccount) {
		mWxAccount = ywAccount.getWxAccount();
		mEgoAccount = mWxAccount.getWXContext();
		if (mTribeManager != null) {
			throw new WXRuntimeException("setCurrentAccount should only be called once time");

		}
		mTribeManager = new TribeManager(mEgoAccount, IMChannel.getApplication(), ywAccount);
		// Replays listeners that were registered before an account was set, so they start
		// receiving tribe changes from the new manager.
		for (IYWTribeChangeListener listener : cachedTribeChangeListener) {
			mTribeManager.removeTribeListener(listener);
			mTribeManager.addTribeListener(listener);
		}
	}

	@Override
	public void getAllTribesFromServer(final IWxCallback cb) {
		if (mTribeManager != null) {
			mTribeManager.syncTribes(cb);
		}
	}

	/**
	 * Returns null when no account has been set, otherwise a new list holding only the cached
	 * tribes whose cache type is CACHE_TYPE_MEMBER.
	 */
	@Override
	public List<YWTribe> getAllTribes() {

		List<YWTribe> result = null;

		if (mTribeManager == null){
			result = null;
		}else{
			result = new ArrayList<YWTribe>();

			if (mTribeManager != null) {
				List<IXTribeItem> tempList = mTribeManager.getTribes();
				for (IXTribeItem tribe : tempList) {
					// Each item is cast to WxTribe, so an item of another IXTribeItem type would
					// raise ClassCastException here.
					if(((WxTribe)tribe).getCacheType() == WxTribe.CACHE_TYPE_MEMBER){
						result.add(tribe);
					}
				}
			}
		}
		return result;
	}

	@Override
	public void getTribeFromServer(final IWxCallback cb, long tid) {
		if (mTribeManager != null) {
			mTribeManager.getTribeInfo(tid, cb);
		}
	}

	/**
	 * Wraps the caller's callback so that a null cb is tolerated and only the first success result
	 * is forwarded as a List.
	 */
	@Override
	public void getMembersFromServer(final IWxCallback cb, long tid) {
		if (mTribeManager != null) {
			mTribeManager.getMembers(tid, new IWxCallback() {

				@Override
				public void onSuccess(Object... results) {
					if (cb != null) {
						// Casts results[0] to List; a success carrying another first value would
						// throw ClassCastException.
						cb.onSuccess((List) results[0]);
					}
				}

				@Override
				public void onProgress(int progress) {
					if (cb != null) {
						cb.onProgress(progress);
					}
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					if (cb != null) {
						cb.onError(errorCode, errorMsg);
					}
				}

			});
		}
	}

	@Override
	public void exitFromTribe(final IWxCallback cb, long tid) {
		mTribeManager.quitTribeFromServer(tid, cb);
	}

	/**
	 * Stores the notice under the "bulletin" property, and always creates a non-enterprise tribe
	 * with every user id prefixed.
	 */
	@Override
	public void createTribe(IWxCallback cb, String tribeName, String notice, List<String> userIds) {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("bulletin", notice);
		boolean isEnterprise = false;
		mTribeManager.createTribe(cb, tribeName, addPrefix(userIds), isEnterprise, properties);
	}

	/**
	 * A null or empty list sends nothing and never calls cb; otherwise this invites as
	 * CHATTING_TRIBE.
	 */
	@Override
	public void inviteMembers(IWxCallback cb, long tid, List<String> users) {
		if (users != null && !users.isEmpty()) {
			// Only the first id is examined: when the account type is not 0 and that id lacks the
			// fixed literal, all ids are prefixed, otherwise all are sent unchanged.
			if (mEgoAccount.getLoginParam().getAccountType() != 0
					&& !users.get(0).startsWith("iogxhhoi")) {
				TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(cb), tid, addPrefix(users), YWTribeType.CHATTING_TRIBE.type);
			} else {
				TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(cb), tid, users, YWTribeType.CHATTING_TRIBE.type);
			}
		}
	}

	/**
	 * Same rule as the overload above, but the tribe type is passed in by the caller; a null
	 * tribeType with a non-empty list throws NullPointerException.
	 */
	@Override
	public void inviteMembers(IWxCallback cb, long tid, List<String> users, YWTribeType tribeType) {
		if (users != null && !users.isEmpty()) {
			if (mEgoAccount.getLoginParam().getAccountType() != 0
					&& !users.get(0).startsWith("iogxhhoi")) {
				TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(cb), tid, addPrefix(users), tribeType.type);
			} else {
				TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(cb), tid, users, tribeType.type);
			}
		}
	}

	@Override
	public void joinTribe(IWxCallback cb, long tid) {
		// Joins with NO_VERIFICATION and an empty verification text.
		mTribeManager.joinTribe(tid, YWTribeCheckMode.NO_VERIFICATION, "", new CommonCallback(cb));
	}

	@Override
    public void joinTribe(IWxCallback cb, long tid, YWTribeCheckMode checkMode, String vinfo) {
        mTribeManager.joinTribe(tid, checkMode, vinfo, new CommonCallback(cb));

    }

	@Override
	public void expelMember(IWxCallback cb, long tid, String userId) {

		 mTribeManager.expelTribeMember(mEgoAccount, cb, tid, addPrefix(userId));

	}

	@Override
	public void modifyTribeInfo(final IWxCallback cb, long tid, String tribeName, String notice) {
		mTribeManager.modifyTribeInfo(tid, tribeName, notice, cb);
	}

	@Override
	public void modifyTribeCheckMode(IWxCallback cb, long tid, int checkMode, String password) {
		mTribeManager.modifyTribeCheckMode(tid, checkMode, password, cb);
	}

	@Override
	public void modifyTribeCheckMode(IWxCallback cb, long tid, YWTribeCheckMode checkMode, String password) {
		// Delegates to the int overload using the enum's type value.
		modifyTribeCheckMode(cb, tid, checkMode.type, password);
	}

	/**
	 * The flag is sent as the string "1" for true and "0" for false under a single tribe property.
	 */
	@Override
	public void modifyTribeCloudRecentMsgsFlag(IWxCallback cb, long tid, boolean flag) {
		Map<String, String> properties = new HashMap<String, String>();
		if(flag){
			properties.put("__tribe_allow_before_join_chat_record_", "1");
		}else{
			properties.put("__tribe_allow_before_join_chat_record_", "0");
		}
		mTribeManager.modifyTribeInfo(tid, properties,cb);
	}

	@Override
	public YWTribe getTribe(long tribeId) {
		return (mTribeManager == null ? null : mTribeManager.getSingleTribe(tribeId));
	}

	/**
	 * Returns a new list, empty for null or empty input, with each id passed through
	 * addPrefix(String).
	 */
	private List<String> addPrefix(List<String> inputUsers) {
		List<String> result = new ArrayList<String>();
		if (inputUsers != null && !inputUsers.isEmpty()) {
			for (String user : inputUsers) {
				String prefixUser = addPrefix(user);
				result.add(prefixUser);
			}
		}
		return result;
	}

	/**
	 * Null or empty ids come back unchanged; otherwise the id is lower-cased after the account
	 * prefix, e.g. prefix P and "Bob" give P followed by "bob".
	 */
	private String addPrefix(String userId) {
		return (!TextUtils.isEmpty(userId) ? mWxAccount.getPrefix() + userId.toLowerCase() : userId);
	}

	@Override
	public void addTribeListener(IYWTribeChangeListener listener) {

		if (listener != null) {
			// Removing first keeps the set and the manager from holding the same listener twice
			// when it is added again.
			removeTribeListener(listener);
			cachedTribeChangeListener.add(listener);

			if (mTribeManager != null) {
				mTribeManager.addTribeListener(listener);
			}
			WxLog.d(TAG, "addTribeListener listener=" + listener + " totalSize=" + cachedTribeChangeListener.size());
		}
	}

	/**
	 * Removes the listener from both the cached set and the manager, so a later setCurrentAccount
	 * will not replay it.
	 */
	@Override
	public void removeTribeListener(IYWTribeChangeListener listener) {
		if (listener != null) {
			cachedTribeChangeListener.remove(listener);
			if (mTribeManager != null) {
				mTribeManager.removeTribeListener(listener);
			}
			WxLog.d(TAG, "removeTribeListener listener=" + listener + " totalSize=" + cachedTribeChangeListener.size());
		}

	}

	@Override
	public void getMembers(IWxCallback cb, long tid) {

		if (mTribeManager != null) {
			mTribeManager.getLocalMembers(tid, cb);
		}

	}

	/**
	 * CHATTING_GROUP and the enterprise or work types pass the param's users; CHATTING_TRIBE
	 * starts with an empty user list; any other type does nothing and never calls cb.
	 */
	@Override
	public void createTribe(IWxCallback cb, YWTribeCreationParam param){
	    if(param.getTribeType() == YWTribeType.CHATTING_GROUP){
	        mTribeManager.createTribe(cb, param.getTribeName(), addPrefix(param.getUsers()), false, param.getTribeProperties());
	    }else if(param.getTribeType() == YWTribeType.CHATTING_TRIBE){
	        // The param's user list is not read for this type; the manager receives an empty list.
	        mTribeManager.createNormalTribe(cb, param.getTribeName(), addPrefix(new ArrayList<String>()), param.getTribeProperties());
	    }else if(param.getTribeType() == YWTribeType.CHATTING_ENTERPRISE || param.getTribeType() == YWTribeType.CHATTING_WORK){
	        mTribeManager.createTribe(cb, param.getTribeName(), addPrefix(param.getUsers()), true, param.getTribeProperties());
	    }
	}

	@Override
	public void setMemberRole(IWxCallback callback, long tid, String userId, int level) {
		mTribeManager.setMemberLevel(tid, addPrefix(userId), level, callback);
	}

	@Override
	public void disbandTribe(IWxCallback callback, long tid) {
		mTribeManager.closeTribe(tid, callback);

	}

	@Override
	public void accept(IWxCallback callback, long tid, String recommender) {
		mTribeManager.agreeTribeInvite(mEgoAccount, callback, tid, addPrefix(recommender));
	}

	/**
	 * Uses the same setMemberLevel path as setMemberRole with the fixed level 2;
	 * cancelTribeManager passes level 3.
	 */
	@Override
	public void setTribeManager(IWxCallback callback, long tid, String userId) {
		mTribeManager.setMemberLevel(tid, addPrefix(userId), 2, callback);

	}

	@Override
	public void cancelTribeManager(IWxCallback callback, long tid, String userId) {
		mTribeManager.setMemberLevel(tid, addPrefix(userId), 3, callback);

	}

	/**
	 * Skipped when no account has been set, so the callback is not called in that case.
	 */
	@Override
	public void getTribeSystemMessages(IWxCallback callback) {
		if (mWxAccount != null) {
			mTribeManager.getTribeSystemMessages(callback, mWxAccount);
		}
	}

	@Override
	public void updateTribeSystemMessage(YWMessage message) {
		mTribeManager.updateTribeSystemMessage(message);
	}

	/**
	 * Prefixes the id only when it does not already start with the app key's prefix, and keeps its
	 * case, unlike addPrefix(String).
	 */
	@Override
	public void modifyTribeUserNick(long tid, String appKey, String userId, String newUserNick, IWxCallback callback) {
		String prefix = AccountInfoTools.getPrefix(appKey);
		String fullUserId = (!userId.startsWith(prefix) ? prefix + userId : userId);
		mTribeManager.modifyTribeUserNick(tid, fullUserId, newUserNick, callback);
	}

	@Override
	public void blockAtMessage(YWTribe tribe, IWxCallback callback) {
		mTribeManager.blockAtMessage((IXTribeItem) tribe, callback);
	}

	@Override
	public void blockTribe(YWTribe tribe, IWxCallback result) {
		mTribeManager.blockTribe((IXTribeItem) tribe, result);
	}

	@Override
	public void unblockAtMessage(YWTribe tribe, IWxCallback callback) {
		mTribeManager.unblockAtMessage((IXTribeItem) tribe, callback);
	}

	@Override
	public void getMySelfInfoInTribe(long tid, IWxCallback callback) {
		mTribeManager.getMySelfInfoInTribe(tid, callback);
	}

	@Override
	public void unblockTribe(YWTribe tribe, IWxCallback result) {
		mTribeManager.unblockTribe((IXTribeItem) tribe, result);
	}

	@Override
	public void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback result) {
		mTribeManager.receiveNotAlertTribeMsg((IXTribeItem) tribe, result);
	}

	/**
	 * Reads settings through the per-user settings singleton keyed by the account's lid rather
	 * than through the tribe manager; nothing happens before an account is set.
	 */
	@Override
	public void getTribesMsgRecSettingsFromServer(List<Long> tribeIds,int type,IWxCallback callback) {
        if (mWxAccount != null) {
            YWIMPersonalSettings.getInstance(mWxAccount.getLid())
                    .getTribeMsgReceiveSettings(mWxAccount,tribeIds, type,callback);
        }
		
	}

	@Override
	public void getTribeMemberNickFromServer(long tid,List<String> members,String appKey,IWxCallback callback) {
		mTribeManager.getTribeMemberNickFromServer(tid, addPrefix(members), callback);
	}

	/**
	 * No empty-list or account-type check here: each contact is always prefixed from its own app
	 * key.
	 */
	@Override
	public void inviteMembers(long tid, List<IYWContact> contacts, IWxCallback cb) {
		TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(cb), tid, addListPrefix(contacts),
				YWTribeType.CHATTING_TRIBE.type);

	}

	@Override
	public void inviteMembers(long tid, List<IYWContact> contacts, IWxCallback cb, YWTribeType tribeType) {
		TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(cb), tid, addListPrefix(contacts),
				tribeType.type);

	}

	@Override
	public void expelMember(long tid, IYWContact contact, IWxCallback cb) {
		 mTribeManager.expelTribeMember(mEgoAccount, cb, tid, addPrefix(contact));
	}

	@Override
	public void accept(long tid, IYWContact recommender, IWxCallback callback) {
		mTribeManager.agreeTribeInvite(mEgoAccount, callback, tid, addPrefix(recommender));
	}

	@Override
	public void setTribeManager(long tid, IYWContact contact, IWxCallback callback) {
		mTribeManager.setMemberLevel(tid, addPrefix(contact), 2, callback);

	}

	@Override
	public void cancelTribeManager(long tid, IYWContact contact, IWxCallback callback) {
		mTribeManager.setMemberLevel(tid, addPrefix(contact), 3, callback);

	}

	@Override
	public void modifyTribeUserNick(long tid, IYWContact contact, String newUserNick, IWxCallback callback) {
		mTribeManager.modifyTribeUserNick(tid, addPrefix(contact), newUserNick, callback);
	}

	@Override
	public void getTribeMemberNickFromServer(long tid, List<IYWContact> contacts, IWxCallback callback) {
		mTribeManager.getTribeMemberNickFromServer(tid, addListPrefix(contacts), callback);
	}

	@Override
	public void clearTribeSystemMessages(long tid) {
		mTribeManager.clearTribeSystemMessages(tid);
	}

	@Override
	public void clearTribeSystemMessages() {
		mTribeManager.clearTribeSystemMessages();
	}

	/**
	 * Returns a new list, empty for null or empty input, with one long id per contact.
	 */
	private List<String> addListPrefix(List<IYWContact> contacts) {
		List<String> result = new ArrayList<String>();
		if (contacts != null && !contacts.isEmpty()) {
			for (IYWContact contact : contacts) {
				String longUid = addPrefix(contact);
				result.add(longUid);
			}
		}
		return result;
	}

	/**
	 * Joins the prefix for the contact's app key with its user id as given, without lower-casing
	 * it or checking it for empty.
	 */
	private String addPrefix(IYWContact contact) {
		String longUid = AccountInfoTools.getPrefix(contact.getAppKey()) + contact.getUserId();
		return longUid;
	}

	@Override
	public void modifyTribeHeadImage(long tid, String url, IWxCallback callback) {
		if (mTribeManager != null) {
			mTribeManager.modifyTribeHeadImage(tid, url, callback);

		}
	}

	@Override
	public void enableAtAllForNormalMembers(long tid, IWxCallback callback) {
		if (mTribeManager != null) {
			mTribeManager.enableAtAllForNormalMembers(tid, callback);

		}

	}

	@Override
	public void disableAtAllForNormalMembers(long tid, IWxCallback callback) {

		if (mTribeManager != null) {
			mTribeManager.disableAtAllForNormalMembers(tid, callback);
		}

	}

	/**
	 * The manager itself serves as the tribe message callback, so this is null before
	 * setCurrentAccount.
	 */
	@Override
	public ITribeMessageCallback getTribeMsgCallback() {
		return mTribeManager;
	}

	@Override
	public IXTribeItem getSingleTribe(long tribeId) {
		return mTribeManager.getSingleTribe(tribeId);
	}

	@Override
	public IXTribeItem getSingleAmpTribe(String ccode) {
		return mTribeManager.getAmpTribe(ccode);
	}

	@Override
	public IXTribeItem removeAmpTribe(String ccode) {
		return mTribeManager.removeAmpTribe(ccode);
	}

	@Override
	public void examAskJoinTribe(long tid, String uid, int state, String info, IWxCallback callback) {
		mTribeManager.examAskJoinTribe(tid, uid, state, info, callback);
	}

	/**
	 * Passes userId to the manager unchanged, so callers must supply an id that is already
	 * prefixed, unlike setMemberRole.
	 */
	@Override
	public void setMemberLevel(long tid, String userId, int level, IWxCallback callback) {
		mTribeManager.setMemberLevel(tid, userId, level, callback);
	}

	@Override
	public String getTribeRole(String userId, long tribeId) {
		return mTribeManager.getTribeRole(userId, tribeId);
	}

	@Override
	public String getTribeShowName(long tribeId, String userId, IWxCallback callback) {
		return mTribeManager.getTribeShowName(tribeId, userId, callback);
	}

	@Override
	public IWxContact IYWContact2IWxContact(long tribeId, IYWContact item) {
		return mTribeManager.IYWContact2IWxContact(tribeId, item);
	}

	/**
	 * Builds a local member object for the given long id without any server call; createTribeItem
	 * and createAmpTribeItem likewise return new empty items.
	 */
	@Override
	public IXTribeMember createTribeMember(final String longUid){
		WXTribeMember wxTribeMember = new WXTribeMember(longUid);
		return wxTribeMember;
	}

	@Override
	public IXTribeItem createTribeItem() {
		return new WxTribe();
	}

	@Override
	public IXTribeItem createAmpTribeItem() {
		return new AmpTribe();
	}

	/**
	 * Writes straight into the manager's tribe cache; nothing is sent to the server.
	 */
	@Override
	public void saveNewNick(String uid, long tribeId, String newNick) {
		mTribeManager.getTribeCache().saveNewNick(uid,tribeId,newNick);
	}

	@Override
	public void quitTribe(long tribeId) {
		mTribeManager.quitTribe(tribeId);
	}

	@Override
	public Map<String, String> getTribeNickCache() {
		return mTribeManager.getTribeCache().getTribeNickCache();
	}

	@Override
	public IXTribeItem YWTribe2WXTribe(YWTribe ywTribe) {
		return mTribeManager.YWTribe2WXTribe(ywTribe);
	}
	
	/**
	 * When callback is null the cached copy is not used and the request still goes to the manager.
	 */
	@Override
	public void asyncFetchTribeInfo(long tid, IWxCallback callback) {
	    YWTribe tribe = mTribeManager.getSingleTribe(tid);
	    // serve from the local cache when available, otherwise fetch from the server
	    if(tribe != null && callback != null){
	        callback.onSuccess(tribe);
	    }else{
	        mTribeManager.getTribeInfo(tid, callback);
	    }
	}
	
	/**
	 * Null-safe adapter: each event is dropped when the wrapped callback is null.
	 */
	private static class CommonCallback implements IWxCallback{

	    private IWxCallback mCallback;
	    
	    public CommonCallback(IWxCallback cb){
	        mCallback = cb;
	    }
        
        @Override
        public void onError(int errorCode, String errorMsg) {
            if(mCallback != null){
                mCallback.onError(errorCode, errorMsg);
            }
        }

        @Override
        public void onProgress(int progress) {
            if(mCallback != null){
                mCallback.onProgress(progress);
            }
        }

        @Override
        public void onSuccess(Object... arg0) {
            if(mCallback != null){
                // Discards the original results and reports success with the single value 0.
                mCallback.onSuccess(0);
            }
        }
	}
}
