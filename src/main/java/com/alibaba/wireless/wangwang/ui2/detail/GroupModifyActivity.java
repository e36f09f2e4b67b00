/*
 * Builds a single-choice list from the main account's locally stored groups, rebuilds it on every
 * resume, and checks the row whose group id equals the friend's. A row tap looks the friend up
 * again and asks the group service to move them. On success the friend's cached group id is
 * updated, a group-change broadcast limited to this package is sent, and the screen closes.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.group.AddGroupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the friend whose full user id is the "id" extra into another group: the user's groups
 * are listed with the current one checked; a tap moves the friend there, "添加分组" opens
 * AddGroupActivity for a new one.
 */
public class GroupModifyActivity extends WWBaseActivity {

    private String mUserId;

    private ListView mListView;

    /**
     * Kept in the same order as the adapter's names, so one list position indexes both.
     */
    private List<GroupModel> mGroups = new ArrayList<GroupModel>();

    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_group_modify);
        mUserId = getIntent().getStringExtra("id");
        mListView = (ListView) findViewById(R.id.wave_group_modify_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the adapter position; it is valid in mGroups because onResume fills
                // both lists together.
                changeGroup(mGroups.get(position));
            }
        });
        findViewById(R.id.wave_group_modify_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupModifyActivity.this, AddGroupActivity.class);
                // Only the friend's id is handed over; a new group appears here through the reload
                // in onResume.
                intent.putExtra(AddGroupActivity.USER_ID, mUserId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected String getCommonTitle() {
        return "修改分组";
    }

    /** Reloaded on each resume, so a group made in AddGroupActivity shows on return. */
    @Override
    protected void onResume() {
        super.onResume();
        // The friend is looked up before the list is rebuilt; if no friend is found, no row is
        // checked.
        UserModel user = findUser();
        // Both lists are cleared together so their positions stay aligned; without this, each
        // resume would append the groups again.
        mGroups.clear();
        mAdapter.clear();
        List<GroupModel> groups = MultiAccountServiceManager.getInstance().getMainAccount().getGroupService()
                .getGroupsAndFriendsFromLocal();
        // A null result from the group service leaves the list empty.
        if (groups != null) {
            mGroups.addAll(groups);
        }
        for (int i = 0; i < mGroups.size(); i++) {
            mAdapter.add(mGroups.get(i).getGroupName());
            // Example: with groups A (id 1) and B (id 2) and a friend whose group id is 2, row 1
            // is checked.
            if (user != null && mGroups.get(i).getGroupId() == user.getGroupId()) {
                mListView.setItemChecked(i, true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private UserModel findUser() {
        return MultiAccountServiceManager.getInstance().getMainAccount().getContactService()
                .getUserByUserId(mUserId);
    }

    private void changeGroup(final GroupModel group) {
        // The friend is fetched fresh rather than kept from onResume, so a missing contact is
        // caught at tap time and reported with a toast.
        final UserModel user = findUser();
        if (user == null) {
            ToastUtil.showToast("参数错误");
            return;
        }
        MultiAccountServiceManager.getInstance().getMainAccount().getGroupService()
                .changeGroup(new UIWXResponseRunnable<Long>() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtil.showToast("修改分组失败" + errorMsg);
                    }

                    @Override
                    public void onSuccess(Long id) {
                        // The id the service hands back, not the chosen group's id, is written to
                        // the friend and broadcast.
                        user.setGroupId(id);
                        Intent intent = new Intent(WWActions.ACTION_FRIEND_GROUP_MODIFY_BROADCAST);
                        // setPackage keeps the broadcast inside this app.
                        intent.setPackage(getPackageName());
                        intent.putExtra("groupid", id);
                        intent.putExtra("groupname", group.getGroupName());
                        sendBroadcast(intent);
                        finish();
                    }
                }, user, group.getGroupId());
    }
}
