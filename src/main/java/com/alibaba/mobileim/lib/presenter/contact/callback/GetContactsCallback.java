/*
 * Receives the reply to a contact-list request and later merges it into the contact cache.
 * onSuccess keeps the reply only when its return code is 0 or -2, records a success or failure
 * state, and notifies the CompleteCallBack listener on every path. onError also notifies the
 * listener, but leaves the state unchanged. The caller then reads getState and, after a success,
 * calls dealWithContactRsp. That method updates each cached Contact, schedules an
 * AsyncUpdateUserTask for the collected ids, and stores the new timestamp on the account.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.task.AsyncUpdateUserTask;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class GetContactsCallback implements IWxCallback {

	public static final String TAG = GetContactsCallback.class.getSimpleName();
	private ImRspGetUnionContact mWwContactRsp;
	/**
	 * Starts as STATE_INIT. onError never changes it, so after an error getState still returns
	 * INIT unless setState was called.
	 */
	private CONTACTS_STATE mGetContactState = CONTACTS_STATE.STATE_INIT;
	private CompleteCallBack mListener;
	private ContactManager mContactManager;

	public GetContactsCallback(CompleteCallBack listner,
			ContactManager manager) {
		mListener = listner;
		mContactManager = manager;
	}

	public CONTACTS_STATE getState() {
		return mGetContactState;
	}

	@Override
	public void onProgress(int progress) {
	}

	public void setState(CONTACTS_STATE mState) {
		this.mGetContactState = mState;
	}

	@Override
	public void onError(int errCode, String info) {
		// The listener is told the request finished, but the state is left as it was, unlike the
		// failure paths in onSuccess.
		mListener.onFinish();
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "onError code=" + errCode + " info=" + info);
		}
	}

	@Override
	public void onSuccess(Object... obj) {
		if (obj != null && obj.length == 1) {
			ImRspGetUnionContact rspGetUnionContact = (ImRspGetUnionContact) obj[0];
			// Return codes 0 and -2 are both accepted as success. A null reply or any other code
			// sets STATE_FAILED, and only a non-null reply has its code appended to the warning.
			if (rspGetUnionContact != null
					&& (rspGetUnionContact.getRetcode() == 0 || rspGetUnionContact
							.getRetcode() == -2)) {
				mWwContactRsp = rspGetUnionContact;
				mGetContactState = CONTACTS_STATE.STATE_SUCCESS;
				mListener.onFinish();
			} else {
				String logInfo = "get contact err";
				if (rspGetUnionContact != null) {
					logInfo += " =" + rspGetUnionContact.getRetcode();
				}
				WxLog.w(TAG, logInfo);
				mGetContactState = CONTACTS_STATE.STATE_FAILED;
				mListener.onFinish();
			}
		} else {
			mGetContactState = CONTACTS_STATE.STATE_FAILED;
			mListener.onFinish();
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "failed");
			}
		}
	}

	/**
	 * Reads mWwContactRsp, which only a successful onSuccess sets, so the caller must check
	 * getState for STATE_SUCCESS first. Returns true when the cache was updated and false when the
	 * timestamps matched.
	 */
	public boolean dealWithContactRsp(final ContactsCache contactCache,
			final ContactManager contactManager,
			final Account account) {
		int timeStamp = mWwContactRsp.getTimestamp();
		if (IMChannel.DEBUG) {
			WxLog.d(TAG + "@contact", "timeStamp = " + timeStamp
					+ "account.getWwContactTimeStamp() = "
					+ account.getWwContactTimeStamp());
		}
		// A matching timestamp means the list is unchanged. The method returns false without
		// touching the cache, scheduling the task or saving the timestamp.
		if (timeStamp == account.getWwContactTimeStamp()) {
			if (IMChannel.DEBUG) {
				WxLog.d(TAG + "@contact",
						"timeStamp == account.getWwContactTimeStamp(),,return false!No UPDATE!");
			}
			return false;
		}
		final List<String> ids = new ArrayList<String>();
		// 处理avatar的逻辑
		StringBuilder avatarBuilder = new StringBuilder();
		List<ContactInfo> contacts = mWwContactRsp.getContactList();
        if (SysUtil.isDebug()) {
            for (ContactInfo contact : contacts) {
                WxLog.d(TAG + "@contact", "contact.lid=" + contact.getContactId() + ", contact.nick=" + contact.getNickName());
            }
        }
		int count = contacts.size();
		// The array is sized to the whole list, so a skipped null contact leaves a null slot at
		// its index.
		ContentValues[] values = new ContentValues[count];
		ContactInfo contact = null;
		for (int i = 0; i < count; i++) {
			contact = contacts.get(i);
			if (contact == null || contact.getContactId() == null) {
				continue;
			}
			String contactID = contact.getContactId();
			// Taobao ids are converted before any lookup. Writing the converted id back into the
			// ContactInfo means the cache key and the ids list both use the same form.
			if (AccountUtils.isCnTaobaoUserId(contactID)) {
				contactID = AccountUtils.tbIdToHupanId(contactID);
			}
			contact.setContactId(contactID);
			
			final Contact wwContact = contactCache.getUserinfoOrNewOne(
					contactID, contact.getNickName());
			// The name and spelling are regenerated only when a non-empty nick differs from the
			// cached name. An empty nick keeps the cached name.
			if (!TextUtils.isEmpty(contact.getNickName())
					&& !contact.getNickName().equals(wwContact.getUserName())) {
				wwContact.setUserName(contact.getNickName());
				wwContact.generateSpell();
			}
			// A contact that came from the cache without pinyin still gets it generated, even when
			// its name did not change.
			if (wwContact.getShortPinyins() == null) {
				wwContact.generateSpell();
			}
			wwContact.setGroupId(contact.getGroupId());
			contactCache.changeUserType(wwContact, 1);
			// A tag of 2 sets special identity 1 and registers the contact's lid with the
			// ContactManager held in the field, not the one passed as a parameter.
			if (contact.getTag() == 2) {
				wwContact.setSpecialIdentity(1);
				mContactManager.addShoppingGuide(wwContact.getLid());
			}

			if (TextUtils.isEmpty(wwContact.getAvatarPath())) {
				avatarBuilder.append(contactID).append(",");
			}
			// A message-receive flag already held in the cache for this lid is copied onto the
			// contact, so a later rebuild keeps it.
			if (contactCache.getMsgReceiveFlagCache() != null
					&& contactCache.getMsgReceiveFlagCache().containsKey(
							wwContact.getLid())) {
				wwContact.setMsgRecFlag(contactCache
						.getMsgReceiveFlagCache().get(wwContact.getLid()));
			}
			values[i] = wwContact.getContentValues();
			ids.add(contactID);
			if (IMChannel.DEBUG) {
				WxLog.d(TAG + "@contact", "ids.add(cntId):" + contactID);
			}
		}

		// The task is posted to the main looper rather than run inline. Because it runs later, the
		// timestamp below is usually saved before the task starts.
		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				new AsyncUpdateUserTask(account, ids, contactCache,
						contactManager).execute();
			}
		});

		// Saving the timestamp makes a repeat call with the same reply return false.
		account.setWwContactTimeStamp(timeStamp);
		return true;
	}
}
