package com.alibaba.wireless.wangwang.service2.contact;

import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.List;

/**
 * The friend groups of the logged-in account, with their friends.
 */
public interface IGroupService {

    List<GroupModel> getGroupsAndFriendsFromLocal();

    void getGroupsAndFriendsFromServer(UIWXResponseRunnable<List<GroupModel>> cb);

    void addGroup(UIWXResponseRunnable<GroupModel> cb, int parentId, String groupName);

    /**
     * Moves the user into the group; cb gets the group id the server reports.
     */
    void changeGroup(UIWXResponseRunnable<Long> cb, UserModel userModel, long groupId);

    GroupModel getGroupById(long id);
}
