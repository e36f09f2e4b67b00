/*
 * Wraps the logged-in account's IContactManager from TSYKit to read and change friend groups,
 * turning its Group, IGroup and Contact results into GroupModel or group ids for the UI. Local
 * reads convert the manager's cached group contacts right away. Server calls hand the manager an
 * IWxCallback that casts result[0], converts it and relays success or error to the caller's
 * UIWXResponseRunnable. The manager is captured once at construction, and getInstance swaps in a
 * fresh instance when it is missing or belongs to another account. Without a manager, calls fail
 * with -1001 or return an empty list or null.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import android.util.Log;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友及分组信息服务
 */
public class GroupService implements IGroupService, ILoginCallback {

    /**
     * Holder class whose instance is created on first access; the field is not final because
     * getInstance replaces it.
     */
    private static class GroupServiceHolder {
        private static GroupService instance = new GroupService();
    }

    /**
     * Captured only in the constructor and never refreshed, so a stale value is dealt with by
     * replacing the whole instance.
     */
    private IContactManager mIContactManager;


    /**
     * Builds a new instance whenever the current one has no contact manager or another account's,
     * so each call retries fetching it from TSYKit. References obtained earlier keep whatever
     * manager they captured.
     */
    public static GroupService getInstance() {
        if (GroupServiceHolder.instance == null || !isYwContactServiceOK()) {
            GroupServiceHolder.instance = new GroupService();
        }

        return GroupServiceHolder.instance;
    }

    //获取GroupService需要检查mIContactManager是否ok
    private static boolean isYwContactServiceOK() {
        // Only reached after getInstance has checked the holder instance for null. The manager
        // must be the logged-in account's (a member switch makes another core).
        return GroupServiceHolder.instance.mIContactManager != null
                && GroupServiceHolder.instance.mIContactManager == TSYKit.getInstance().getContactManager();
    }


    /**
     * Private so instances come only through the holder and getInstance; a null manager here is
     * only logged, and every method then takes its fallback path.
     */
    private GroupService() {
        //获取contact管理类
        mIContactManager = TSYKit.getInstance().getContactManager();
        if (mIContactManager == null) {
            Log.i("GroupService", "GroupService is not ok");
        }
    }

    //=================================================================  从本地获取好友及分组
    @Override
    public List<GroupModel> getGroupsAndFriendsFromLocal() {
        // Returns a new empty list rather than null when there is no manager, so callers can
        // iterate the result directly.
        return mIContactManager == null ? new ArrayList<>() : GroupModel.transfer(mIContactManager.getGroupContacts());
    }

    //=================================================================  从线上获取好友及分组
    @Override
    public void getGroupsAndFriendsFromServer(final UIWXResponseRunnable<List<GroupModel>> cb) {
        // Code -1001 with the login-error text is the same failure that addGroup and changeGroup
        // report when the manager is missing.
        if (mIContactManager == null) {
            if (cb != null) {
                cb.onFail(-1001, "登录异常");
            }

            return;
        }

        // The group list arrives asynchronously; onSuccess expects result[0] to be a List of
        // IGroup.
        mIContactManager.getGroupListFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                List<IGroup> groups = (List<IGroup>) result[0];

                if (cb != null) {
                    cb.onSuccess(GroupModel.transfer(groups));
                }
            }

            @Override
            public void onError(int code, String info) {
                if (cb != null) {
                    cb.onFail(code, info);
                }
            }

            // Progress updates are ignored; the caller hears only success or failure.
            @Override
            public void onProgress(int progress) {
            }
        });

    }

    @Override
    public void addGroup(final UIWXResponseRunnable<GroupModel> cb, int parentId, final String groupName) {
        if (mIContactManager == null) {
            if (cb != null) {
                cb.onFail(-1001, "登录异常");
            }

            return;
        }

        mIContactManager.addGroup(parentId, groupName, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (cb != null) {
                    // The cast and conversion run only when a callback exists, so with a null cb
                    // the result is never read.
                    Group group = (Group) result[0];
                    GroupModel groupModel = GroupModel.transfer(group);
                    cb.onSuccess(groupModel);
                }
            }

            @Override
            public void onError(int requestId, String errorMessage) {
                if (cb != null) {
                    cb.onFail(requestId, errorMessage);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }


    //=================================================================  修改好友归属分组，其他暂不支持
    @Override
    public void changeGroup(final UIWXResponseRunnable<Long> cb, UserModel userModel, long groupId) {
        if (mIContactManager == null) {
            if (cb != null) {
                cb.onFail(-1001, "登录异常");
            }

            return;
        }

        // userModel must be non-null; its id, app key and nickname identify the contact, and
        // move_contact moves it into groupId.
        mIContactManager.changeContactInfo(userModel.getUserId(), userModel.getAppKey(), userModel.getNickName(),
                groupId, WXType.WxContactOperate.move_contact, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        Contact contact = (Contact) result[0];

                        if (cb != null) {
                            // Reports the group id read back from the returned Contact rather than
                            // the requested groupId.
                            cb.onSuccess(contact.getGroupId());
                        }
                    }

                    @Override
                    public void onError(int errCode, String info) {
                        if (cb != null) {
                            cb.onFail(errCode, info);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }


    @Override
    public GroupModel getGroupById(long id) {
        if (mIContactManager == null) {
            return null;
        }

        // Converts the whole cached group list on each call and scans it; with groups 3 and 5,
        // asking for 5 returns the second model, and the first match wins if ids repeat.
        List<GroupModel> groupModelList = GroupModel.transfer(mIContactManager.getGroupContacts());

        if (!CollectionUtil.isEmpty(groupModelList)) {
            for (int i = 0; i < groupModelList.size(); i++) {
                if (groupModelList.get(i).getGroupId() == id) {
                    return groupModelList.get(i);
                }
            }
        }

        // Null covers both an empty list and an id that matches no group.
        return null;
    }


    /**
     * All login callbacks below have empty bodies, so a change of account is noticed only through
     * the check in getInstance.
     */
    @Override
    public void onServerAddressNotify(String address) {

    }

    @Override
    public void onFail(int code) {

    }

    @Override
    public void onLoginSuccess(String identify, String userId) {

    }

    @Override
    public void onEServiceStatusUpdate(byte status) {

    }

    @Override
    public void onVersionNotify(String version, String whatsNew) {

    }

    @Override
    public void onForceDisconnect(byte type, String identify, String reason) {

    }

    @Override
    public void onOtherPlatformLoginStateChange(int platform, int status, int oldStatus) {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onLogout() {

    }
}
