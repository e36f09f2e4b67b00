// Stand-in for the host app's login storage: the member the host reports as logged in (in memory)
// and the IM token the bundle saves (in SharedPreferences).
package com.alibaba.wireless.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

public class LoginStorage {

    private static final String PREFS = "login_storage";
    private static final String KEY_WX_TOKEN = "wx_token";
    private static final LoginStorage INSTANCE = new LoginStorage();

    private String loginId;
    private String userId;
    private String memberId;
    private String sid;

    public static LoginStorage getInstance() {
        return INSTANCE;
    }

    synchronized void set(String loginId, String userId, String memberId, String sid) {
        this.loginId = loginId;
        this.userId = userId;
        this.memberId = memberId;
        this.sid = sid;
    }

    public synchronized String getLoginId() {
        return loginId;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getMemberId() {
        return memberId;
    }

    /**
     * The logged-in member's session token, null when nobody is logged in.
     */
    public synchronized String getSid() {
        return sid;
    }

    public String getWXToken() {
        return prefs().getString(KEY_WX_TOKEN, null);
    }

    public void setWXToken(String token) {
        prefs().edit().putString(KEY_WX_TOKEN, token).apply();
    }

    private SharedPreferences prefs() {
        return AppUtil.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
