package com.alibaba.mobileim.channel.constant;

import com.alibaba.mobileim.channel.util.AccountUtils;

/**
 * The two forms of an account: the SDK keys contexts by the "cnhhupan" form of a Taobao account,
 * the server knows the same account by its "cntaobao" form.
 */
public class B2BConstant {

    /**
     * Both forms of an account give the same key, so they share one context.
     */
    public static String getAccount(String lAccount) {
        return AccountUtils.tbIdToHupanId(lAccount);
    }

    /**
     * The id the account logs in with, or null when it is the account itself.
     */
    public static String getLoginId(String account) {
        String loginId = AccountUtils.hupanIdToTbId(account);
        if (loginId == null || loginId.equals(account)) {
            return null;
        }
        return loginId;
    }
}
