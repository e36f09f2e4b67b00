package com.alibaba.mobileim.utility;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;

/**
 * What an app keeps to log its user in again without the password.
 */
public class IMAutoLoginInfoStoreUtil {

    private static final String TAG = "IMAutoLoginInfoStoreUtil";

    /**
     * The login token the server gave the current user (YWAPI.getCurrentUser()) at its last
     * login; "" when no user has logged in or the login left no token.
     */
    public static String getLoginToken() {
        String account = YWAPI.getCurrentUser();
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        try {
            String token = IMChannel.getIInetIO().getEgoAccount(account).getLoginToken();
            return token != null ? token : "";
        } catch (RemoteException e) {
            WxLog.e(TAG, "getLoginToken " + account, e);
            return "";
        }
    }
}
