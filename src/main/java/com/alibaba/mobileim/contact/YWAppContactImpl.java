/*
 * Identifies a contact by user id and app key alone, so it works as a map key. equals and hashCode
 * use both fields and accept nulls, the show name is the user id, and there is no avatar.
 */
package com.alibaba.mobileim.contact;

import android.text.TextUtils;

/**
 * A user known by its user id and app key only; equal when both are.
 */
public class YWAppContactImpl implements IYWContact {

    private final String mUserId;
    private final String mAppKey;

    public YWAppContactImpl(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getShowName() {
        return mUserId;
    }

    @Override
    public String getAvatarPath() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Because of instanceof, a subclass such as EServiceContact equals a plain instance with
        // the same fields.
        if (!(o instanceof YWAppContactImpl)) {
            return false;
        }
        YWAppContactImpl other = (YWAppContactImpl) o;
        return TextUtils.equals(mUserId, other.mUserId) && TextUtils.equals(mAppKey, other.mAppKey);
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0, so two contacts with the same user id and null app keys match,
        // as TextUtils.equals does.
        return (mUserId == null ? 0 : mUserId.hashCode()) * 31 + (mAppKey == null ? 0 : mAppKey.hashCode());
    }
}
