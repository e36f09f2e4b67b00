package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * A shop's customer service account to open a conversation with; bypassing, the conversation
 * goes straight to that account instead of being handed to one of the shop's servicers.
 */
public class EServiceContact implements IYWContact {

    private final String mUserId;
    private final String mAppKey;
    private boolean mNeedByPass;

    public EServiceContact(String userId, String appKey) {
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

    /**
     * The account's id: an e-service account has no profile of its own here.
     */
    @Override
    public String getShowName() {
        return mUserId;
    }

    /**
     * None: an e-service account has no profile of its own here.
     */
    @Override
    public String getAvatarPath() {
        return null;
    }

    public boolean isNeedByPass() {
        return mNeedByPass;
    }

    public void setNeedByPass(boolean needByPass) {
        mNeedByPass = needByPass;
    }
}
