package com.alibaba.mobileim.channel.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXConstant;

/**
 * Long user ids are an 8-letter domain prefix followed by the short id, e.g. "cntaobao" + nick.
 * Taobao accounts come from the server as "cntaobao" ids and are kept in the SDK as "cnhhupan"
 * ids; tbIdToHupanId and hupanIdToTbId convert between the two.
 */
public class AccountUtils {

    private static final int PREFIX_LENGTH = 8;

    private static final String CNTAOBAO = "cntaobao";

    private static final String CNHHUPAN = "cnhhupan";

    private static final String CNALICHN = "cnalichn";

    private static final String CNBOTBOT = "cnbotbot";

    /**
     * Ids of 8 characters or fewer, and null, are returned as they are.
     */
    public static String getShortUserID(String longUserId) {
        if (longUserId == null || longUserId.length() <= PREFIX_LENGTH) {
            return longUserId;
        }
        return longUserId.substring(PREFIX_LENGTH);
    }

    public static String addCnhHupanPrefix(String shortUserId) {
        return CNHHUPAN + shortUserId;
    }

    /**
     * "cntaobaoX" becomes "cnhhupanX"; any other id is returned as it is.
     */
    public static String tbIdToHupanId(String userId) {
        if (isCnTaobaoUserId(userId)) {
            return CNHHUPAN + userId.substring(PREFIX_LENGTH);
        }
        return userId;
    }

    /**
     * "cnhhupanX" becomes "cntaobaoX"; any other id is returned as it is.
     */
    public static String hupanIdToTbId(String userId) {
        if (isCnhHupanUserId(userId)) {
            return CNTAOBAO + userId.substring(PREFIX_LENGTH);
        }
        return userId;
    }

    public static boolean isCnTaobaoUserId(String userId) {
        return userId != null && userId.startsWith(CNTAOBAO);
    }

    public static boolean isCnhHupanUserId(String userId) {
        return userId != null && userId.startsWith(CNHHUPAN);
    }

    public static boolean isCnAliChnUserId(String userId) {
        return userId != null && userId.startsWith(CNALICHN);
    }

    public static boolean isCnBotbotUserId(String userId) {
        return userId != null && userId.startsWith(CNBOTBOT);
    }

    /**
     * The same account in its "cntaobao" and "cnhhupan" forms counts as equal. Null equals
     * nothing.
     */
    public static boolean equalAccount(String account1, String account2) {
        if (account1 == null || account2 == null) {
            return false;
        }
        return tbIdToHupanId(account1).equals(tbIdToHupanId(account2));
    }

    /**
     * True for the prefixes of the Taobao account domain, whose accounts log in as wx accounts.
     */
    public static boolean isAliGroupAccount(String prefix) {
        return CNHHUPAN.equals(prefix) || CNTAOBAO.equals(prefix);
    }

    /**
     * The prefix of the app's own accounts: Qianniu (seller) accounts are "cntaobao" ids, the
     * other apps keep Taobao accounts as "cnhhupan" ids.
     */
    public static String getPrefixFromAppid(int appId) {
        if (appId == WXConstant.APPID.APPID_QIANNIU) {
            return CNTAOBAO;
        }
        return CNHHUPAN;
    }
}
