/*
 * Keeps the account's tribes in memory, split by cache type into cacheList for member tribes and
 * cacheQuitList for all others. initTribe fills the lists from the tribes content provider, and
 * addItem and removeItem keep them current; every lookup tries the member list before the other
 * one. It also keeps a map of each member's nickname within a tribe. getCacheNick answers from
 * that map at once; on a miss it posts a GetNickTask to the main thread. That task reads the local
 * tribe-users table, falls back to the tribe manager's server fetch, fills the map and notifies
 * the caller's callback. Tribe-list methods synchronize on the instance, while writes to the
 * nickname map lock on the map itself.
 */
package com.alibaba.mobileim.tribe;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.utility.IMLRUMap;
import com.alibaba.wxlib.exception.WXRuntimeException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TribeCache {

	private EgoAccount mWxContext;
	private List<WxTribe> cacheList = new ArrayList<WxTribe>();
	private List<WxTribe> cacheQuitList = new ArrayList<WxTribe>();
	/**
	 * Keys are the tribe id followed directly by the user id, so tribe 123 and user "abc" give the
	 * key "123abc".
	 */
	private final Map<String, String> nickCache = new IMLRUMap<String, String>(200);
	/**
	 * Bound to the main looper, so each GetNickTask is created and executed on the main thread,
	 * where AsyncTask must be started.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ContactsCache mContactCache;
	/**
	 * Number of GetNickTasks started whose onPostExecute has not yet run; start checks it before
	 * launching another task.
	 */
	private int mGetNickTaskCount = 0;
	private ITribeManager mTribeManager;

	public TribeCache(EgoAccount wxContext, ContactsCache contactCache, ITribeManager tribeManager) {
		mWxContext = wxContext;
		mContactCache = contactCache;
		mTribeManager = tribeManager;
	}

	/**
	 * The id is turned into its decimal string and matched against each tribe's long id, never
	 * against the amp id.
	 */
	public synchronized WxTribe getItem(long tribeId) {
		return getItemImpl("" + tribeId, false);
	}
	/**
	 * 根据超级群id获取tribe
	 * @param ampTribeId
	 * @return 对应的群，找不到时为null
	 */
	public synchronized WxTribe getItem(String ampTribeId) {
		return getItemImpl(ampTribeId, true);
	}
	
	/**
	 * Returns null for an empty id or when no tribe matches. With isAmpTribe false, a string that
	 * does not parse as a long matches nothing.
	 */
	public synchronized WxTribe getItemImpl(String tribeId,boolean isAmpTribe) {
		if(!TextUtils.isEmpty(tribeId)){
			WxTribe model = null;
	        WxTribe tempTribe = null;
	        for (int i = 0, size = cacheList.size(); i < size; i++) {
	            tempTribe = cacheList.get(i);
	            if (isEqual(tempTribe, tribeId, isAmpTribe)) {
	                model = tempTribe;
	                break;
	            }
	        }
	        if(model == null){
	        	 for (int i = 0, size = cacheQuitList.size(); i < size; i++) {
	 	            tempTribe = cacheQuitList.get(i);
	 	            if (isEqual(tempTribe, tribeId, isAmpTribe)) {
	 	                model = tempTribe;
	 	                break;
	 	            }
	 	        }
	        }
	        return model;
		}
		return null;
	}

	public synchronized void addItem(WxTribe model) {
		// 避免本身存储，又重新添加一次
		removeItem(model.getTribeId());
		if (model.getCacheType() == WxTribe.CACHE_TYPE_MEMBER) {
			cacheList.add(model);
		} else {
			cacheQuitList.add(model);
		}
	}

	public synchronized WxTribe removeItem(long tribeId) {
		return removeItemImpl("" + tribeId, false);
	}

	/**
	 * Removes the first match in the member list, or else the first match in the quit list, and
	 * returns the removed tribe or null.
	 */
	private synchronized WxTribe removeItemImpl(String tribeId, boolean isAmpTribe) {
		if(!TextUtils.isEmpty(tribeId)){
			WxTribe tmpTribe = null;
			for (WxTribe tribe : cacheList) {
				if (isEqual(tribe, tribeId, isAmpTribe)) {
					tmpTribe = tribe;
					break;
				}
			}
			if (null != tmpTribe) {
				cacheList.remove(tmpTribe);
				return tmpTribe;
			} else {
				for (WxTribe tribe : cacheQuitList) {
					if (isEqual(tribe, tribeId, isAmpTribe)) {
						tmpTribe = tribe;
						break;
					}
				}
				if (null != tmpTribe) {
					cacheQuitList.remove(tmpTribe);
				}
				return tmpTribe;
			}
		}
        return null;
	}
	
	public synchronized WxTribe removeItem(String ampTribeId) {
		return removeItemImpl(ampTribeId, true);
	}

	public List<WxTribe> getCacheList() {
		// This is the live list, not a copy, and it is returned without taking the lock.
		return cacheList;
	}

	private void asyncReadUserNick(final String userId, final long tid, final IWxCallback callback) {
		// With no account or no user id nothing is scheduled, so the callback never fires for that
		// request.
		if (mWxContext == null || TextUtils.isEmpty(userId)) {
			return;
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				GetNickTask task = new GetNickTask(TribeCache.this,mWxContext.getID(), userId, tid, callback);
				task.start();
			}
		});
	}
	
	public String getCacheNick(String userId, final long tid, IWxCallback callback) {
		// The id is converted to hupan form first so the key matches what saveNewNick and
		// GetNickTask store. On a miss this returns null and the nickname arrives later through
		// the callback.
		userId = AccountUtils.tbIdToHupanId(userId);
		String tribeUserNick = nickCache.get(tid + userId);
		if (tribeUserNick == null) {
			asyncReadUserNick(userId, tid, callback);
		} else {
			// 缓存的昵称就是短Id时，改用联系人缓存中的显示名
			String shortId = AccountUtils.getShortUserID(userId);
			// Comparison ignores case. If the contact is not cached, the short-id nickname is
			// returned unchanged.
			if (tribeUserNick.equalsIgnoreCase(shortId) && mContactCache != null) {
				IContact contact = mContactCache.getItem(userId);
				if (contact != null) {// 如果获取不到，则返回当前获取过的昵称。
					tribeUserNick = contact.getShowName();
				}
			}
		}
		return tribeUserNick;
	}

	public void saveNewNick(String userId, long tid, String realTribeNick) {
		String hupanId = AccountUtils.tbIdToHupanId(userId);
		// In debug builds a user id shorter than 8 characters throws, so callers must pass the
		// long id. The key uses the hupan form of that id.
		if (userId.length() < 8 && IMChannel.DEBUG) {
			throw new WXRuntimeException("saveNewNick需要使用长Id");
		}
		// Null or empty nicknames are ignored, so they never overwrite a cached value.
		if (!TextUtils.isEmpty(realTribeNick)) {
			synchronized(nickCache){
				nickCache.put(tid + hupanId, realTribeNick);
			}
		}
	}
	
	/**
	 * Looks up one member's tribe nickname off the main thread. It holds the cache and the
	 * callback only weakly, so a pending task does not keep them alive; if the cache is collected,
	 * start and onPostExecute do nothing.
	 */
	private static class GetNickTask extends AsyncTask<String, Void, String> {
		private String currentUserId;
		private String targetUserId;
		private long tribeId;
		private WeakReference<IWxCallback> callback;
		private WeakReference<TribeCache> tribeCacheWeakReference;

		public GetNickTask(TribeCache tribeCache, String currentUserId,
				String targetUserId, long tribeId, IWxCallback callback) {
			this.currentUserId = currentUserId;
			this.targetUserId = targetUserId;
			this.tribeId = tribeId;
			this.callback = new WeakReference<IWxCallback>(callback);
			this.tribeCacheWeakReference = new WeakReference<TribeCache>(tribeCache);
		}

		public void start() {
		    TribeCache tribeCache = tribeCacheWeakReference.get();
		    if(tribeCache !=null){
    			// Up to six tasks can be pending: a count of 5 still passes and becomes 6, and any
    			// further call returns silently without invoking the callback.
    			if (tribeCache.mGetNickTaskCount > 5) {
    				if (IMChannel.DEBUG) {
    					WxLog.w("TribeCache", "getTribeNickTask exceed max count=" + tribeCache.mGetNickTaskCount);
    				}
    				return;
    			}
    			tribeCache.mGetNickTaskCount++;
    			// The argument is not read by doInBackground.
    			execute("");
		    }
		}

		@Override
		protected String doInBackground(String... params) {
			// An empty result, whether from no matching row or from a swallowed exception, sends
			// onPostExecute to the server fallback.
			String result = "";
			Cursor cursor = null;
			try {
				cursor = DataBaseUtils.doContentResolverQueryWrapper(IMChannel.getApplication(),
						TribesConstract.TribeUsers.CONTENT_URI, currentUserId, null, "tribe_id=? and user_id=?",
						new String[] { String.valueOf(tribeId), targetUserId }, null);
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex("user_tribe_nick"));
				}
			} catch (Exception e) {
				// Debug builds rethrow the error; other builds return the empty string.
				if (IMChannel.DEBUG) {
					throw e;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {			
		    final TribeCache tribeCache = tribeCacheWeakReference.get();
		    if(tribeCache != null){
    			// The slot is freed whether or not a nickname was found, before any server request
    			// is made.
    			tribeCache.mGetNickTaskCount--;
    			if (!TextUtils.isEmpty(result)) {
    				synchronized (tribeCache.nickCache) {
    					// targetUserId is already in hupan form, because getCacheNick converted it
    					// before scheduling the task.
    					tribeCache.nickCache.put(tribeId + targetUserId, result);
    				}
    				if (callback.get() != null) {
    					callback.get().onSuccess(result);
    				}
    			} else {
    				// 从服务器去拿
    				List<String> userList = new ArrayList<String>();
    				userList.add(targetUserId);
    				// The server reply is used only when it holds exactly one member with a
    				// non-empty nickname. Any other successful reply leaves the cache unchanged
    				// and does not call the callback.
    				tribeCache.mTribeManager.getTribeMemberNickFromServer(tribeId,userList,new IWxCallback() {

    				@Override
    				public void onSuccess(Object... result) {
    					if (result != null && result.length > 0) {
    						@SuppressWarnings("unchecked")
    						List<WXTribeMember> lists = (List<WXTribeMember>) result[0];
    						if (lists.size() == 1) {
    							WXTribeMember tribeMember = lists.get(0);
    							if (!TextUtils.isEmpty(tribeMember.getTribeNick())) {
    								// saveNewNick converts the returned uid to hupan form for the
    								// key. In debug builds it throws if the uid is shorter than 8
    								// characters.
    								tribeCache.saveNewNick(tribeMember.getUid(), tribeId,tribeMember.getTribeNick());
    								if(callback.get() != null){
    									try{
    										callback.get().onSuccess(tribeMember.getTribeNick());
    									}catch(NullPointerException e){
    										
    									}
    								}
    							}
    						}
    					}
    				}

    				@Override
    				public void onError(int errCode, String description) {
    				    if(callback.get() != null){
    				        callback.get().onError(errCode, description);
    				    }
    				}

    				@Override
    				public void onProgress(int progress) {
    					
    				}
    			});
    			}
    		}
		}
	}

	public synchronized boolean initTribe(Context context, EgoAccount wxContext) {
		Cursor cursor = null;
		// Only the member list is emptied before reloading. Each row is placed by its cache type,
		// just as addItem does.
		cacheList.clear();
		try {
			cursor = DataBaseUtils.doContentResolverQueryWrapper(context, TribesConstract.Tribes.CONTENT_URI,
							wxContext.getID(), null, null, null, null);
			if (cursor != null) {
				WxTribe tribe = null;
				while (cursor.moveToNext()) {
					tribe = new WxTribe();
					tribe.setTribe(mWxContext.getID(), cursor);
					if (tribe.getCacheType() == WxTribe.CACHE_TYPE_MEMBER) {
						cacheList.add(tribe);
					} else {
						cacheQuitList.add(tribe);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// True only when at least one member tribe was loaded. Tribes that land only in the quit
		// list still yield false.
		return !cacheList.isEmpty();
	}

	/**
	 * Returns the live map; writes elsewhere in this class lock on it.
	 */
	public Map<String, String> getTribeNickCache() {
		return nickCache;
	}
	/**
	 * 是否相等，普通群的tribeId按long比较，超级群按ampTribeId比较
	 * @param tribe
	 * @param tribeId
	 * @param isAmp
	 * @return 是否为同一个群
	 */
	private boolean isEqual(WxTribe tribe,String tribeId,boolean isAmp){
		boolean flag = false;
		if(isAmp){
			return TextUtils.equals(tribe.getAmpTribeId(), tribeId);
		}else{
			try{
				// A non-numeric id such as "abc" throws here and leaves flag false. "123" matches
				// a tribe whose id is 123.
				long id = Long.valueOf(tribeId);
				flag = tribe.getTribeId() == id;
			}catch(NumberFormatException e){
				
			}
		}
		return flag;
	}
}
