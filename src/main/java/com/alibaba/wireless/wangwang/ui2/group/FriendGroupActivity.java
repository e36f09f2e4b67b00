/*
 * Shows the account's friends in an expandable list, grouped and with every group opened. onCreate
 * fills the list from the group service's local copy first, then asks the server. A successful
 * server answer is moved to the UI thread and replaces the list; a failure only shows a toast.
 * Each ContactChangeEvent on the bus re-reads the local copy, so the registration in onCreate has
 * to be matched by the unregister in onDestroy. All three sources go through showGroups, which
 * swaps the adapter's list and expands each group.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The account's friend groups with their friends (WWActions.ACTION_GROUP, the contacts screen's
 * "好友分组"): the groups the SDK keeps at once, then the server's; the friends load as the
 * contacts screen loads them, and the groups show again when they change. A tap on a friend opens
 * the friend's detail.
 */
public class FriendGroupActivity extends WWBaseActivity {

    private WXExpandableListView mListView;

    private ContactExpandableListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_friend_group);
        mListView = (WXExpandableListView) findViewById(R.id.wave_friend_group_list);
        mAdapter = new ContactExpandableListAdapter(this);
        // The adapter gets an empty list before it is attached, so it has data from the start,
        // before any groups arrive.
        mAdapter.setList(new ArrayList<GroupModel>());
        mListView.setAdapter(mAdapter);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The children of a group are friends, so each child is cast to UserModel, and its
                // full id picks the detail page.
                UserModel user = (UserModel) mAdapter.getChild(groupPosition, childPosition);
                WWNavUtil.goFriendDetail(FriendGroupActivity.this, user.getFullUserId());
                // Returning true marks the click as handled.
                return true;
            }
        });
        // The local copy is shown first, so the screen is not blank while the server answers.
        showGroups(WWServiceManager.getGroupService().getGroupsAndFriendsFromLocal());
        EventBus.getDefault().register(this);
        // Asks the contact service to reload the contact list. Any ContactChangeEvent that follows
        // is handled by onEvent, which is registered on the line above.
        WWServiceManager.getContactService().refreshContactList(true);
        WWServiceManager.getGroupService().getGroupsAndFriendsFromServer(new UIWXResponseRunnable<List<GroupModel>>() {
            @Override
            public void onSuccess(final List<GroupModel> result) {
                // The answer goes through runOnUiThread before the adapter and list view are
                // touched, because views may only change on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGroups(result);
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure the list keeps whatever the local copy showed, and the toast adds the
                // server's message.
                ToastUtil.showToast("获取分组失败" + errorMsg);
            }
        });
    }

    @Override
    protected String getCommonTitle() {
        return "好友分组";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ContactChangeEvent event) {
        // The event's own content is not used: the handler always re-reads the group service's
        // local copy.
        showGroups(WWServiceManager.getGroupService().getGroupsAndFriendsFromLocal());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showGroups(List<GroupModel> groups) {
        // A null list leaves the current rows as they are. A finishing activity is not redrawn,
        // which covers a server answer that arrives after the user has left.
        if (groups == null || isFinishing()) {
            return;
        }
        mAdapter.setList(groups);
        mAdapter.notifyDataSetChanged();
        // Every group is opened after each refresh; for example, three groups expand positions 0,
        // 1 and 2.
        for (int i = 0; i < groups.size(); i++) {
            mListView.expandGroup(i);
        }
    }
}
