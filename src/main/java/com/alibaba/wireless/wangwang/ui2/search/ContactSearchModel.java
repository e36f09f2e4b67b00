/*
 * Supplies the contact data that contact search runs over: getData merges the current account's
 * friends with people found in recent conversations, and ContactSearchPresenter creates this
 * model. getDefaultData returns null.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * search contact model
 */
public class ContactSearchModel implements ISearchModel {
    public ContactSearchModel() {
    }

    /**
     * Returns every friend of the logged-in account, then people from recent
     * conversations who are not friends. This never returns null. An unknown account yields only
     * the recent-conversation entries.
     */
    @Override
    public List<IBaseData> getData() {
        // The login id selects the account in MultiAccountServiceManager; getAccount is called
        // twice, once to test for null and once to read its contacts.
        String currentLoginId = LoginStorage.getInstance().getLoginId();
        List<IBaseData> result = new ArrayList<>();
        List<UserModel> friendList = null;
        if (MultiAccountServiceManager.getInstance().getAccount(
                currentLoginId) != null) {
            friendList = MultiAccountServiceManager.getInstance()
                    .getAccount(currentLoginId).getContactService()
                    .getAllFriendList();
        }
        if (!CollectionUtil.isEmpty(friendList)) {
            result.addAll(friendList);
        }

        // Ids of all friends, used to drop recent-conversation people who are already in the
        // friend list.
        Set<String> ids = new HashSet<>();
        if (friendList != null) {
            for (IBaseData iBaseData : friendList) {
                ids.add(iBaseData.getID());
            }
        }

        List<AllSearchBaseResultData> recentContacts = SearchUtil.getContactInRecentListData();
        //最近会话里面的人，不在联系人列表的，也加入进去
        if (!CollectionUtil.isEmpty(recentContacts)) {

            for (AllSearchBaseResultData recentContact : recentContacts) {
                String id = recentContact.getId();
                // Entries with an empty id are skipped. ids is not updated inside this loop, so an
                // id that appears twice in recentContacts is added twice.
                if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                    // Each recent contact becomes a UserModel carrying only a user id and nick
                    // name, so it has the same element type as the friend entries.
                    UserModel userModel = new UserModel();
                    userModel.setUserId(recentContact.getId());
                    userModel.setNickName(recentContact.getName());

                    result.add(userModel);
                }
            }
        }

        return result;
    }

    @Override
    public List<IBaseData> getDefaultData() {
        // There is no default list: callers get null, not an empty list.
        return null;
    }
}
