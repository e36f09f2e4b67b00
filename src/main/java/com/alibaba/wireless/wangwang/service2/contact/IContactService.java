package com.alibaba.wireless.wangwang.service2.contact;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;

import java.util.List;

/**
 * Friends and strangers of the logged-in account, keyed by full user id, and the contact
 * operations handed on to the SDK.
 */
public interface IContactService {

    List<UserModel> getAllFriendList();

    List<UserModel> getStrangerList();

    /**
     * Shows the cached list at once; getFromRemote also syncs the list with the server.
     */
    void refreshContactList(boolean getFromRemote);

    UserModel getUserByUserId(String fullUserId);

    /**
     * Loads the profiles of those ids that are missing or older than a day.
     */
    void getNeedRefreshUsersProfiles(List<String> lids, RangeDataChangeListener<UserModel> listener);

    void getUsersProfiles(List<String> lids, RangeDataChangeListener<UserModel> listener);

    void addContact(String longUserId, String msg, IWxCallback cb, WXType.WXAddContactType addType);

    void ackAddContact(String userId, String appKey, boolean yes, String msgConfirm, IWxCallback cb);

    void deleteContact(String userId, String appKey);

    void getUsersOnlineStatus(List<String> lids, IWxCallback callback);

    void chgContactRemark(String userId, String appKey, String remark);

    boolean isFriend(String fullUserId);

    void registerContactListener();
}
