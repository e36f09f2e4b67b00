package com.alibaba.wireless.wangwang.service2.manager;

import android.text.TextUtils;

import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.service2.AccountStatus;
import com.alibaba.wireless.wangwang.service2.WWAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands callers the account a login id names, with its services. The main account is the member
 * the host has logged in (LoginStorage's login id); it is the only one with an IM core, so any
 * other id gives null. Keeps each account's online status as the screens set it.
 */
public class MultiAccountServiceManager {

    private static final MultiAccountServiceManager instance = new MultiAccountServiceManager();

    private WWAccount mainAccount;
    private final Map<String, AccountStatus> statusMap = new HashMap<String, AccountStatus>();

    private MultiAccountServiceManager() {
    }

    public static MultiAccountServiceManager getInstance() {
        return instance;
    }

    /**
     * Null until a member has logged in; after the host's logout, the last member's account (the
     * logout's callbacks call through it, as do the callers that don't check for null). A new
     * login id gets a new account.
     */
    public synchronized WWAccount getMainAccount() {
        String loginId = LoginStorage.getInstance().getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            return mainAccount;
        } else if (mainAccount == null || !loginId.equals(mainAccount.getUserId())) {
            mainAccount = new WWAccount(loginId);
        }
        return mainAccount;
    }

    public WWAccount getAccount(String userId) {
        return isMainAccount(userId) ? getMainAccount() : null;
    }

    public boolean isMainAccount(String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(LoginStorage.getInstance().getLoginId());
    }

    public synchronized void addOrUpdateOnlineStatus(String userId, int onlineStatus) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AccountStatus status = statusMap.get(userId);
        if (status == null) {
            status = AccountStatus.newInstance(userId);
            statusMap.put(userId, status);
        }
        status.isMainAccount = isMainAccount(userId);
        status.onlineStatus = onlineStatus;
    }
}
