package com.alibaba.mobileim.contact;

/**
 * Told when the contacts the SDK keeps for the account have changed.
 */
public interface IYWContactCacheUpdateListener {

    /**
     * @param currentUserid the account's user id
     * @param currentAppkey the account's app key
     */
    void onFriendCacheUpdate(String currentUserid, String currentAppkey);
}
