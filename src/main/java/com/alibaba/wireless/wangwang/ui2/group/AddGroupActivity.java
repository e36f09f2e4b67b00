/*
 * Screen built on AddFriendActivity that creates a new contact group and moves one contact, named
 * by the user_id extra, into it. bindData relabels the inherited title, button and input and hides
 * the tip view, while handlerIntent closes the screen when the id is missing. Tapping save either
 * reuses the group this screen created earlier, if the typed name matches it, or asks the group
 * service to create one. Both paths end in changeGroup, which moves the contact and, on success,
 * updates it locally, sends a group-modified broadcast and finishes.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.detail.AddFriendActivity;

public class AddGroupActivity extends AddFriendActivity {

    public static final String USER_ID = "user_id";

    private String mUserId;

    /**
     * The group returned by the last successful addGroup. A retry with the same name then skips
     * creating it again.
     */
    private GroupModel mGroupModel;

    /**
     * Set while an addGroup call is in flight, so repeated taps do not create duplicate groups.
     * Both callbacks clear it.
     */
    private boolean    isadd;

    @Override
    protected void bindData() {
        titleView.setTitle("添加分组");
        mAddBtn.setText("添加");
        mEditText.setHint("请输入分组名");
        mEditText.setText("");
        mTipView.setVisibility(View.GONE);
    }

    @Override
    protected void handlerIntent() {
        mUserId = this.getIntent().getStringExtra(USER_ID);
        // A missing or empty id shows an error toast and closes the screen, since changeGroup
        // needs the id to find the contact.
        if (TextUtils.isEmpty(mUserId)) {
            ToastUtil.showToast("参数错误");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wave_addfriend_save:
                // add group
                if (isadd) {
                    break;
                }
                if (TextUtils.isEmpty(mEditText.getText())) {
                    ToastUtil.showToast("分组名不能为空！");
                } else {
                    // The name matches the group made earlier, for example after the move failed.
                    // Only the move is retried, so no second group is added.
                    if (mGroupModel != null && mEditText.getText().toString().equals(mGroupModel.getGroupName())) {
                        changeGroup(mGroupModel);
                    } else {
                        // Raised before the request and cleared in onFail and onSuccess; otherwise
                        // the save button would stay dead after the first tap.
                        isadd = true;
                        MultiAccountServiceManager.getInstance().getMainAccount().getGroupService()
                                .addGroup(new UIWXResponseRunnable<GroupModel>() {
                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        isadd = false;
                                        ToastUtil.showToast("分组失败");
                                    }

                                    @Override
                                    public void onSuccess(GroupModel userGroup) {
                                        isadd = false;
                                        mGroupModel = userGroup;
                                        // The new group is stored before moving the contact, so a
                                        // failed move can be retried with the same name.
                                        changeGroup(userGroup);
                                    }
                                }, -1, mEditText.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void changeGroup(final GroupModel userGroup) {
        // Looks up the contact by mUserId. Its group id changes locally only after the server
        // reports success.
        final UserModel um = MultiAccountServiceManager.getInstance().getMainAccount().getContactService()
                .getUserByUserId(mUserId);
        MultiAccountServiceManager.getInstance().getMainAccount().getGroupService()
                .changeGroup(new UIWXResponseRunnable<Long>() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtil.showToast("添加分组失败" + errorMsg);
                    }

                    @Override
                    public void onSuccess(Long id) {
                        ToastUtil.showToast("添加分组成功");
                        // Keeps the cached contact in step with the server before listeners hear
                        // of the change.
                        um.setGroupId(id);
                        // The broadcast is limited to this app's package and carries the new group
                        // id and name.
                        Intent intent = new Intent("android.alibaba.action.friend_group_modify_broadcast");
                        intent.setPackage(AddGroupActivity.this.getPackageName());
                        intent.putExtra("groupid", id);
                        intent.putExtra("groupname", userGroup.getGroupName());
                        sendBroadcast(intent);
                        finish();
                    }
                }, um, userGroup.getGroupId());
    }

}
