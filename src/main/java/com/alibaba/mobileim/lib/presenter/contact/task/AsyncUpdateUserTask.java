/*
 * Re-checks cached friend contacts in the background against a list of ids and writes them back to
 * the contacts provider in one bulk replace. doInBackground walks the friends map of the shared
 * ContactsCache and demotes contacts missing from the id list, then compares cache size before and
 * after. onPostExecute uses that result on the UI thread, always reporting sync completion to the
 * ContactManager and firing a contact change only when the result is true.
 */
package com.alibaba.mobileim.lib.presenter.contact.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AsyncUpdateUserTask extends AsyncTask<Object, Void, Boolean> {
	private Account mAccount;
	private List<String> ids;
	private ContactsCache contactsCache;
	private ContactManager mManager;
	private String TAG = "AsyncUpdateUserTask";

	public AsyncUpdateUserTask(Account account, List<String> ids, ContactsCache contactsCache, ContactManager manager) {
		mAccount = account;
		this.ids = ids;
		this.contactsCache = contactsCache;
		this.mManager = manager;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// Stays true when ids is null, so a task started without ids still makes onPostExecute
		// fire onChange(1).
		Boolean UserCountChanged = true;
		if (ids != null) {
			// Size is captured before any demotion so the loop's effect on the cache can be
			// measured afterwards.
			int count = contactsCache.size();
			mAccount.getConversationManager();
			Context mCon = IMChannel.getApplication();
			List<ContentValues> bulkValues = new ArrayList<>();
			for (Map.Entry<String, Contact> entry : contactsCache.getFriendsMaps().entrySet()) {
				if (entry == null) {
					continue;
				}
				Contact contact = entry.getValue();
				String id = entry.getKey();
				// only contacts of type 1 are checked and written back
				if (contact == null || contact.getType() != 1) {
					continue;
				}
				if (id == null) {
					continue;
				}
				// A type-1 contact whose id is absent from ids is demoted to type 0, unless the id
				// is one AccountUtils.isCnBotbotUserId accepts, which keeps its type.
				if (!ids.contains(id) && !AccountUtils.isCnBotbotUserId(id)) {
					contactsCache.changeUserType(contact, 0);
					if (SysUtil.isDebug()) {
						WxLog.d(TAG + "@contact", "contact.lid=" + contact.getLid() + " become stranger");
					}
				}
				// Each contact that passed the filters is queued, whether or not it was just
				// demoted, so the provider row is rewritten for every type-1 friend.
				bulkValues.add(contact.getContentValues());
			}
			ContentValues[] users = new ContentValues[bulkValues.size()];
			// One bulk replace into the WXContacts table, scoped by the account's WX context id,
			// covers all queued rows.
			DataBaseUtils.replaceValue(mCon, ContactsConstract.WXContacts.CONTENT_URI, mAccount.getWXContext().getID(), bulkValues.toArray(users));
			// For example, 10 entries before and 9 after leaves the result true; equal sizes make
			// it false.
			if (count == contactsCache.size()) {
				UserCountChanged = false;
			}
		}
		return UserCountChanged;
	}

	/**
	 * 同步完成，通知所有的监听者
	 * */
	@Override
	protected void onPostExecute(Boolean userCountChanged) {
		if (IMChannel.DEBUG) {
			WxLog.e(TAG, "onSyncContactsComplete");
		}
		mManager.onSyncContactsComplete();
		// The null check guards the auto-unboxing of the Boolean result.
		if (userCountChanged != null && userCountChanged) {
			mManager.onChange(1);// 通知所有的contactListeners
		}
		super.onPostExecute(userCountChanged);
	}
}
