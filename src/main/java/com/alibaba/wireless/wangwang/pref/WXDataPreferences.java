package com.alibaba.wireless.wangwang.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bundle's settings kept in the app's preferences: the message alerts of each login id, the
 * head picture of each account and the recent quick phrases.
 */
public class WXDataPreferences {

    private static final String PREF_NAME = "wangwang_data";

    private static final String TIP_WHEN_NEW_MSG = "tip_when_new_msg_";
    private static final String USER_SETTING_SOUND = "user_setting_sound_";
    private static final String USER_SETTING_VIBRATION = "user_setting_vibration_";
    private static final String KEEP_BACKGROUND_ONLINE = "keep_background_online_";
    private static final String ACCOUNT_HEAD_URL = "account_head_url_";
    private static final String RECENT_QUICK_PHASE = "recent_quick_phase";

    private static WXDataPreferences sInstance;

    private final SharedPreferences mPreferences;

    private WXDataPreferences(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized WXDataPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WXDataPreferences(context);
        }
        return sInstance;
    }

    /**
     * Whether new messages are notified to the user; on until turned off.
     */
    public boolean getIfTipWhenNewMsg(String userId) {
        return mPreferences.getBoolean(TIP_WHEN_NEW_MSG + userId, true);
    }

    public void setIfTipWhenNewMsg(String userId, boolean tip) {
        mPreferences.edit().putBoolean(TIP_WHEN_NEW_MSG + userId, tip).apply();
    }

    /**
     * Whether a new message plays a sound; on until turned off.
     */
    public boolean getIfUserSettingSound(String userId) {
        return mPreferences.getBoolean(USER_SETTING_SOUND + userId, true);
    }

    public void setInitUserSettingSound(String userId, boolean sound) {
        mPreferences.edit().putBoolean(USER_SETTING_SOUND + userId, sound).apply();
    }

    /**
     * Whether a new message vibrates; on until turned off.
     */
    public boolean getIfUserSettingVibration(String userId) {
        return mPreferences.getBoolean(USER_SETTING_VIBRATION + userId, true);
    }

    public void setInitUserSettingVibration(String userId, boolean vibration) {
        mPreferences.edit().putBoolean(USER_SETTING_VIBRATION + userId, vibration).apply();
    }

    /**
     * Whether the user keeps the fixed notification (online in the background); off until turned
     * on.
     */
    public boolean getKeepBackGroundOnline(String userId) {
        return mPreferences.getBoolean(KEEP_BACKGROUND_ONLINE + userId, false);
    }

    public void setKeepBackGroundOnline(boolean keep, String userId) {
        mPreferences.edit().putBoolean(KEEP_BACKGROUND_ONLINE + userId, keep).apply();
    }

    /**
     * Whether alerts use the phone's system ring; always false, as no screen of the bundle sets it.
     */
    public boolean getWWSystemRing() {
        return false;
    }

    public String getAccountHeadUrl(String account) {
        return mPreferences.getString(ACCOUNT_HEAD_URL + account, null);
    }

    public void setAccountHeadUrl(String account, String headUrl) {
        mPreferences.edit().putString(ACCOUNT_HEAD_URL + account, headUrl).apply();
    }

    /**
     * The recently sent quick phrases, most recent first, separated by ";".
     */
    public String getRecentQuickPhase() {
        return mPreferences.getString(RECENT_QUICK_PHASE, null);
    }

    public void setRecentQuickPhase(String quickPhase) {
        mPreferences.edit().putString(RECENT_QUICK_PHASE, quickPhase).apply();
    }
}
