/*
 * Receives the group-list reply and mirrors it into an in-memory group list and the Groups
 * provider table. onSuccess keeps a reply only when its return code is 0, then sets the state,
 * notifies the listener and logs the group names. onError only notifies the listener. After a
 * success, dealWithGroupRsp compares timestamps and, if they differ, rebuilds the cached list,
 * deletes and reinserts the account's rows, and saves the new timestamp.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.UserGroup;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.openim.core.R;

import java.util.ArrayList;
import java.util.List;

public class GetGroupsCallback implements IWxCallback {
	private static final String TAG = GetGroupsCallback.class.getSimpleName();
	private ImRspGetWwGroup mGroups;
	private CONTACTS_STATE mState = CONTACTS_STATE.STATE_INIT;
	private CompleteCallBack mListener;

	public GetGroupsCallback(CompleteCallBack listner) {
		mListener = listner;
	}

	public CONTACTS_STATE getState() {
		return mState;
	}

	@Override
	public void onProgress(int progress) {
	}

	public void setState(CONTACTS_STATE mState) {
		this.mState = mState;
	}

	@Override
	public void onSuccess(Object... obj) {
		if (obj != null && obj.length == 1) {
			ImRspGetWwGroup rspGetWwGroup = (ImRspGetWwGroup) obj[0];
			if (rspGetWwGroup != null && rspGetWwGroup.getRetcode() == 0) {
				mGroups = rspGetWwGroup;
				mState = CONTACTS_STATE.STATE_SUCCESS;
				// The listener is notified before the logging. That logging is not guarded by the
				// DEBUG flag, so it always runs.
				mListener.onFinish();
				WxLog.d(
						TAG,
						"GetGroupsCallback, timeStamp = "
								+ mGroups.getTimestamp());
				ArrayList<UserGroup> userGroups = mGroups.getGroupList();
				if (userGroups != null) {
					WxLog.d(TAG, "groupSize = " + userGroups.size());
					StringBuilder sb = new StringBuilder("groupName = ");
					for (UserGroup tempUserGroup : userGroups) {
						sb.append(tempUserGroup.getGroupName() + ", ");
					}
					WxLog.d(TAG, sb.toString());
				} else {
					WxLog.d(TAG, "groups = null");
				}
			} else {
				mState = CONTACTS_STATE.STATE_FAILED;
				mListener.onFinish();
				if (IMChannel.DEBUG) {
					String failInfo = "getGroups failed ";
					if (rspGetWwGroup != null) {
						failInfo += " retCode =" + rspGetWwGroup.getRetcode();
					}
					WxLog.e(TAG, failInfo);
				}
			}
		} else {
			mState = CONTACTS_STATE.STATE_FAILED;
			mListener.onFinish();
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "failed");
			}
		}
	}

	/**
	 * Requires a successful onSuccess first, because it reads mGroups. Returns false only when the
	 * timestamp is unchanged.
	 */
	public boolean dealWithGroupRsp(List<IGroup> cacheGroups,
			Account account) {
		final Context context = IMChannel.getApplication();
		int timeStamp = mGroups.getTimestamp();
		WxLog.d(
				TAG,
				"dealWithGroupRsp, timeStamp = " + timeStamp
						+ ", localStamp = " + account.getWwGroupTimeStamp());
		// An equal timestamp leaves the cache, the database and the stored timestamp untouched.
		if (timeStamp == account.getWwGroupTimeStamp()) {
			return false;
		}

		ArrayList<UserGroup> groupList = mGroups.getGroupList();
		
		// A null group list skips the cache and database work, but the method still saves the
		// timestamp and returns true.
		if (groupList != null) {
			// 更新到缓存
			synchronized (cacheGroups) {
				cacheGroups.clear();
				for (UserGroup userGroup : groupList) {
					if (userGroup == null) {
						continue;
					}
					Group group = new Group();
					group.setId(userGroup.getGroupId());
					group.setName(userGroup.getGroupName());
					group.setParentId(userGroup.getParentId());
					cacheGroups.add(group);
				}
			}
			// The account's old Groups rows are deleted before the new set is inserted, so the
			// table ends up matching the cache.
			DataBaseUtils.deleteValue(context,
					ContactsConstract.Groups.CONTENT_URI, account.getWXContext()
							.getID(), null, null);
			synchronized (cacheGroups) {
				// If the server sends zero usable groups, one placeholder is added: id 0, parent
				// 0, with the localized undefined-group name. For example, an empty list still
				// produces one cached group and one inserted row.
				if (cacheGroups.size() == 0) {
					Group group = new Group();
					group.setId(0L);
					group.setName(context
							.getString(R.string.contacts_in_undefined_group));
					group.setParentId(0L);
					cacheGroups.add(group);
				}
			}
			List<ContentValues> values = new ArrayList<ContentValues>();
			synchronized (cacheGroups) {
				int size = cacheGroups.size();
				for (int i = 0; i < size; i++) {
					// The cast relies on the list holding Group objects, which the rebuild above
					// guarantees for this pass.
					Group group = (Group) cacheGroups.get(i);
					if (group != null) {
						values.add(group.getContentValues());
					}
				}
			}
			if (!values.isEmpty()) {
				DataBaseUtils.insertValue(context,
						ContactsConstract.Groups.CONTENT_URI, account
								.getWXContext().getID(),
						values.toArray(new ContentValues[values.size()]));
			}
		}
		// Stored only after the database write, so an exception there leaves the old timestamp and
		// the next reply is processed again.
		account.setWwGroupTimeStamp(timeStamp);
		return true;
	}

	@Override
	public void onError(int errCode, String info) {
		mListener.onFinish();
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "onError code=" + errCode + " info=" + info);
		}
	}

}
