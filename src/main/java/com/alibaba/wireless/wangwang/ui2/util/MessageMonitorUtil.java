/*
 * Reads and writes the current user's notification settings and queries the device's ringer state,
 * for use by settings screens. Per-user flags for new-message tips, sound, vibration and
 * background online are kept in WXDataPreferences, keyed by the user id from WXAliContext. Message
 * sound and vibration are also held in the message service singleton. The PC-online reminder goes
 * through WWAliUtil. The remaining methods read AudioManager and NotificationManagerCompat, or
 * open system and in-app settings screens with a new-task intent. setNewMessageNotify ties the
 * stores together: turning tips on also turns sound and vibration on in both stores.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WWNotifyUtils;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class MessageMonitorUtil {
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * Reads the tip flag stored under the current user id; setNotifySwitchInApp writes the same
     * key for the same id.
     */
    public static boolean notifySwitchInApp() {
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfTipWhenNewMsg(WXAliContext.getInstance().getUserId());
    }

    public static void setNotifySwitchInApp(boolean isNotify) {
        WXDataPreferences.getInstance(AppUtil.getApplication()).setIfTipWhenNewMsg(WXAliContext.getInstance().getUserId(), isNotify);
    }

    public static boolean hasSoundInAppWithWangWang() {
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfUserSettingSound(WXAliContext.getInstance().getUserId());
    }

    /**
     * Writes nothing for a null or empty login id, so a value is never stored without an owner;
     * unlike the getter, the id comes from the caller and not from the current context.
     */
    public static void setSoundInAppWithWangWang(String loginId, boolean isNotify) {
        if (!TextUtils.isEmpty(loginId)) {
            WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingSound(loginId, isNotify);
        }
    }

    public static boolean hasVirbateInAppWithWangWang() {
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfUserSettingVibration(WXAliContext.getInstance().getUserId());
    }

    public static void setVirbateInAppWithWangWang(String loginId, boolean isNotify) {
        if (!TextUtils.isEmpty(loginId)) {
            WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVibration(loginId, isNotify);
        }
    }

    /**
     * Falls back to true, meaning sound on, when the message service singleton is null.
     */
    public static boolean hasSoundInAppWithMsg() {
        boolean sound = true;
        IMessageService iMessageService = MessageServiceImpl.getInstance();
        if (iMessageService != null) {
            sound = iMessageService.getMessageNotificationSound();
        }
        return sound;
    }

    public static void setSoundInAppWithMsg(boolean isNotify) {
        MessageServiceImpl.getInstance().setMessageNotificationSound(isNotify);
    }

    public static boolean hasVirbateInAppWithMsg() {
        boolean virbate = true;
        IMessageService iMessageService = MessageServiceImpl.getInstance();
        if (iMessageService != null) {
            virbate = iMessageService.getMessageNotificationVibrate();
        }
        return virbate;
    }

    public static void setVirbateInAppWithMsg(boolean isNotify) {
        MessageServiceImpl.getInstance().setMessageNotificationVibrate(isNotify);
    }

    public static boolean hasPhoneAndPCInApp() {
        return WWAliUtil.isNotifyMsgWhenPCWWOnline();
    }

    /**
     * Always returns false; no stored setting is read.
     */
    public static boolean hasLockScreenInAppWithWangWang() {
        return false;
    }

    public static boolean isShowNotifyPermanent() {
        return WWNotifyUtils.isDefaultShowFixedNotification();
    }

    /**
     * Reads the per-user background-online flag from preferences for the current user id.
     */
    public static boolean hasNotifyPermanent() {
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getKeepBackGroundOnline(WXAliContext.getInstance().getUserId());
    }

    public static void setNotifyPermanent(boolean isNotify) {
        WWNotifyUtils.setNotificationFixed(isNotify);
    }

    public static boolean hasVirbateInSys() {
        AudioManager mAudioManager = (AudioManager) AppUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // False only when the ringer is silent: normal and vibrate modes both allow vibration.
        return mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Checks only for the silent ringer mode; vibrate mode returns false here.
     */
    public static boolean isSilentModeInSys() {
        AudioManager mAudioManager = (AudioManager) AppUtil
                .getApplication().getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Uses the same silent-ringer test as isSilentModeInSys, so the two always agree.
     */
    public static boolean isNoDisturbModeInSys() {
        AudioManager mAudioManager = (AudioManager) AppUtil
                .getApplication().getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    public static boolean isNormalModeInSys() {
        AudioManager mAudioManager = (AudioManager) AppUtil
                .getApplication().getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Returns the ring stream volume as a whole percent of its maximum, truncated toward zero:
     * current 5 of max 7 gives 0.714, which is returned as 71.
     */
    public static int getSoundNumInSys() {
        AudioManager mAudioManager = (AudioManager) AppUtil
                .getApplication().getSystemService(Context.AUDIO_SERVICE);

        float current = mAudioManager
                .getStreamVolume(AudioManager.STREAM_RING);

        float max = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_RING);

        // Both values are floats so the fraction survives; with int division, every volume below
        // the maximum would give 0.
        float percent = current / max;

        return (int) (percent * 100);
    }

    public static boolean isNotificationEnabledInSys() {
        return NotificationManagerCompat.from(AppUtil.getApplication()).areNotificationsEnabled();
    }

    /**
     * Opens the system details page for this app's package; FLAG_ACTIVITY_NEW_TASK lets the call
     * start from a non-activity context such as the application.
     */
    public static void startSysSetting(Context context) {
        String packageName = AppUtil.getPackageName();
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSysSoundAndVirbate(Context context) {
        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * setPackage restricts this implicit action to this app, so only an activity declared in this
     * package can receive it.
     */
    public static void startAppSoundAndVirbate(Context context) {
        Intent intent = new Intent("android.alibaba.action.WXSettingActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }


    // 接收PC版旺旺和旺信手机客户端消息提醒
    public static void setPCAndPhoneReceive(boolean isNotify, final MessageMonitorManager.Callback callback) {
        // When the main account has no IM core, nothing is sent and the callback is never called,
        // so a caller waiting on it gets no answer.
        YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if (imCore != null) {
            WWAliUtil.setNotifyMsgWhenPCWWOnline(isNotify, new WWCallBack() {
                @Override
                public void onSuccess(Object... result) {
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String info) {
                    // Runs the base WWCallBack error handling first, then passes only the info
                    // text to the caller.
                    super.onError(code, info);
                    callback.onFailed(info);
                }
            });
        }
    }

    /**
     * Stores the tip flag under the current user id. Only when enabling does it also switch sound
     * and vibration on in preferences and in the message service. Disabling leaves those settings
     * as they were. Nothing is written when no user id is set.
     */
    public static void setNewMessageNotify(boolean isNotify) {
        String loginId = WXAliContext.getInstance().getUserId();
        if (!TextUtils.isEmpty(loginId)) {
            WXDataPreferences.getInstance(AppUtil.getApplication()).setIfTipWhenNewMsg(loginId, isNotify);
            if (isNotify) {
                WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVibration(loginId, isNotify);
                WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingSound(loginId, isNotify);

                IMessageService iMessageService = MessageServiceImpl.getInstance();
                iMessageService.setMessageNotificationVibrate(isNotify);
                iMessageService.setMessageNotificationSound(isNotify);
            }
        }
    }
}
