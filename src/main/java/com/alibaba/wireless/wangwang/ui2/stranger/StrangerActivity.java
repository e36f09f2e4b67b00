/*
 * Shows the stranger list in a pull-to-refresh list, loads it from the contact service, and lets
 * the user open a stranger's profile or send a normal add-contact request from each row. The
 * adapter reports row and button taps back here by position, and this activity resolves that
 * position against mDataList. A synchronized set of full user ids blocks a second request for the
 * same user while one is pending. A successful add sets the model's type to 1, which the adapter
 * draws as an already-added row.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StrangerActivity extends WWBaseListActivity<UserModel> {
	private StrangerStyleAdapter mStrangerStyleAdapter;
	/**
	 * Holds the full user ids that have an add request in flight. An id is added on tap and
	 * removed in both the success and fail callbacks, so a failed add can be retried.
	 */
	private Set<String> mRuningTask = Collections
			.synchronizedSet(new HashSet<String>());
	AddFriendHelper mHelper = new AddFriendHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEmptyViewImageResourceId(R.drawable.wave_kongyemian_icon_moshengren);
		setEmptyViewText(getString(R.string.no_starnger));
		super.onCreate(savedInstanceState);
		mRecyclerView
				.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {

					@Override
					public void refresh() {
						fetchData(true);
					}
				});

	}

	@Override
	protected String getCommonTitle() {
		return getString(R.string.stranger);
	}

	@Override
	protected BaseRecylerListAdapter<UserModel> initAdapter(Context context) {
		mStrangerStyleAdapter = new StrangerStyleAdapter(this);

		mStrangerStyleAdapter
				.setOnItemButtonClickListener(new ItemClickAdapter.OnItemButtonClickListener() {

					@Override
					public void onItemButtonClick(View view, int position) {
						UTLog.pageButtonClick("Stranger_AddNewFriend");
						goToAddFriend(position);
					}
				});
		mStrangerStyleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				goToUserDetail(position);
			}
		});
		return mStrangerStyleAdapter;
	}

	private void goToAddFriend(final int position) {
		if (null != getPositionData(position)) {
			final UserModel data = mDataList.get(position);
			// Example: two taps on the same row before the server answers. The first tap adds the
			// id and sends the request; the second finds the id and only shows the is_adding
			// toast.
			if (mRuningTask.contains(data.getFullUserId())) {
				ToastUtil.showToast(R.string.is_adding);
			} else {
				mRuningTask.add(data.getFullUserId());
				mHelper.addContact(data.getFullUserId(),
						WXType.WXAddContactType.normal,
						new WXHandlerCallBack<String>() {

							@Override
							public void success(String str) {
								// Marks the user model captured at tap time, then clears
								// the pending id.
								changeStrangerToFriend(data);
								refreshUI(mDataList);
								mRuningTask.remove(data.getFullUserId());
							}

							@Override
							public void fail(String str, String fix,
									String message) {
								// Failure leaves the model's type unchanged, so the row keeps its
								// add button.
								mRuningTask.remove(data.getFullUserId());
							}
						});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void goToUserDetail(int position) {
		if (null != getPositionData(position)) {
			UserModel data = mDataList.get(position);
			WWNavUtil.startActivityToUserInfo(mContext, data.getFullUserId());
		}
	}

	@Override
	protected ArrayList<UserModel> getDataInThread() {
		// The cast needs getStrangerList to return an ArrayList; any other List type would throw
		// ClassCastException here.
		return (ArrayList<UserModel>) WWServiceManager.getContactService()
				.getStrangerList();
	}

	private void changeStrangerToFriend(String userId) {
		if (null != mDataList && !TextUtils.isEmpty(userId)) {
			for (int i = 0; i < mDataList.size(); i++) {
				// Matches on getUserId, not the full user id used by the add flow. It stops at the
				// first match and redraws the list even when nothing matched.
				if ((userId + "").equals(mDataList.get(i).getUserId())) {
					changeStrangerToFriend(mDataList.get(i));
					break;
				}
			}
			refreshUI(mDataList);
		}
	}

	private void changeStrangerToFriendByPosition(int position) {
		// Only negative positions are rejected before the row is marked and the list redrawn.
		if (null != mDataList && position >= 0) {
			changeStrangerToFriend(mDataList.get(position));
			refreshUI(mDataList);
		}
	}

	private void changeStrangerToFriend(UserModel userModel) {
		if (null != userModel) {
			// Type 1 makes StrangerStyleAdapter draw the row as added, with its button not
			// clickable.
			userModel.getProxy().setType(1);
		}

	}

}
