package com.alibaba.mobileim.contact.callback;

/**
 * Which user's profile is asked for; the kind of screen asking is given by callers but not used by
 * the lookup.
 */
public class YWProfileCallbackParam {

    public enum ProfileType {
        P2pChat, TribeChat
    }

    private final String mUserId;
    private final String mAppKey;

    public YWProfileCallbackParam(String userId, String appKey, ProfileType profileType) {
        mUserId = userId;
        mAppKey = appKey;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
