package com.alibaba.mobileim.gingko.presenter.contact;

/**
 * Told when the profile of a user has been updated.
 */
public interface IContactProfileUpdateListener {

    void onProfileUpdate(String userid, String appkey);
}
