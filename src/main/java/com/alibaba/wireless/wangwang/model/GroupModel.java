/*
 * Contact-group model built from an IGroup: transfer copies its name, parent id and id, keeps the
 * IGroup itself and converts its contacts to UserModel members. The list form of transfer maps
 * each IGroup in order, and returns null when CollectionUtil.isEmpty reports the input empty.
 * getUserModelList gives either a snapshot copy or, after calling getContacts on the stored
 * IGroup, the held list itself. Both getUserModelList variants are synchronized on the model.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupModel extends WXBaseModel {

    private static final long serialVersionUID = -3394540316107961135L;

    // 成员
    private List<UserModel> userModelList = new ArrayList<>();

    // 分组名称
    private String groupName;
    // 分组id
    private long id;

    // 父ID
    private long parentId;

    private int groupOnlineCount;

    private IGroup mIGroup;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Alias of getId: the group id and id share the one field.
     */
    public long getGroupId() {
        return id;
    }

    public void setGroupId(long groupId) {
        this.id = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public synchronized List<UserModel> getUserModelList() {
        return getUserModelList(false);
    }

    /**
     * With isClone true, returns a new ArrayList snapshot that later setUserModelList replacements
     * or list edits do not affect. With false, it returns the held list itself, and needs an
     * IGroup to have been set first.
     */
    public synchronized List<UserModel> getUserModelList(boolean isClone) {
        List<UserModel> modelList;
        if (isClone) {
            //返回一个复制后的集合
            modelList = new ArrayList<>(userModelList);
        } else {
            // Requires mIGroup to be non-null, which transfer ensures.
            mIGroup.getContacts();
            modelList = userModelList;
        }
        return modelList;
    }

    /**
     * @param userModelList 群成员List
     */
    public void setUserModelList(List<UserModel> userModelList) {
        // Stores the caller's list reference itself, so later changes to that list show in
        // getUserModelList.
        this.userModelList = userModelList;
    }

    public int getGroupOnlineCount() {
        return groupOnlineCount;
    }

    public void setGroupOnlineCount(int groupOnlineCount) {
        this.groupOnlineCount = groupOnlineCount;
    }

    public IGroup getIGroup() {
        return mIGroup;
    }

    public void setIGroup(IGroup group) {
        mIGroup = group;
    }

    public static GroupModel transfer(IGroup iGroup) {
        GroupModel model = new GroupModel();
        model.setGroupName(iGroup.getName());
        model.setParentId(iGroup.getParentId());
        model.setId(iGroup.getId());
        model.setIGroup(iGroup);
        model.setUserModelList(UserModel.transferIWxContactToUserModelList(iGroup.getContacts()));
        return model;
    }

    public static List<GroupModel> transfer(List<IGroup> iGroups) {
        List<GroupModel> list;
        if (CollectionUtil.isEmpty(iGroups)) {
            // Gives null, not an empty list, so callers must check for null.
            list = null;
        } else {
            list = new ArrayList<>();
            int size = iGroups.size();
            for (int i = 0; i < size; i++) {
                list.add(transfer(iGroups.get(i)));
            }
        }
        return list;
    }

}
