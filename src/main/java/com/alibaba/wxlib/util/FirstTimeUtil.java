/*
 * Answers whether a feature, keyed by a FirstTimeAction, is running for the first time, either
 * since installation or since the last clear. The install check combines a persistent
 * "FirstTimeUtil" preferences file with an in-memory map. Because of that, it returns true only on
 * the first call in the first process that sees the key. The login check uses only an in-memory
 * map, which clear resets; the install map is never cleared.
 */
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 判断是否首次执行某个功能
 * 包括
 * 1. 自安装后是否是首次执行。
 * 2. 本次是否是登录后的第一次执行。
 */
public class FirstTimeUtil {

    public enum FirstTimeAction {
        WITHDRAW_MESSAGE("ChattingFragment_WithdrawMessage"),
        HW_PUSH_CLICK("NoPage_HwPushClick"),
        HW_PUSH_OPEN_SETTING("NoPage_HwOpenPushSetting"),
        HW_EMUI_MONITOR("NoPage_HwEMUIMonitor"),
        AUDIO2TEXT_ON("NoPage_Audio2Text_On"),
        AUDIO2TEXT_OFF("NoPage_Audio2Text_Off"),
        AUDIO2TEXT_GUIDE("NoPage_Audio2Text_Guide"),
        CHAT_ROBOT_REC_MODIFY("ChatRobotRecModify"),
        SHOW_MSG_READED_TIPS("Show_MsgReaded_Tips"),
        SELECT_TRIBE_AT_MEMBER("SelectTribeMember_AtMember"),
        GET_AT_MSG_FROM_DB("WxConversationFragment_GetAtMsg");

        /**
         * Serves as both the map key and the preference key, so changing a value makes its feature
         * look new again to isFirstTimeAfterInstallation.
         */
        public String mAction;
        FirstTimeAction(String action) {
            mAction = action;
        }
    }

    private static Map<String, Boolean> sFirstTimeAfterLoginMap = new HashMap<>();
    private static Map<String, Boolean> sFirstTimeAfterInstallationMap = new HashMap<>();
    private static SharedPreferences sSharedPreferences;

    /**
     * 判断是否是第一次安装时执行
     */
    public static boolean isFirstTimeAfterInstallation(FirstTimeAction firstTimeAction){
        // Example: on a fresh install, the first call reads the default true and stores false. A
        // second call in the same process hits the map and returns false. A new process reads the
        // stored false.
        boolean isFirstTime = false;
        if (!sFirstTimeAfterInstallationMap.containsKey(firstTimeAction.mAction)) {
            isFirstTime = getSharedPreferences().getBoolean(firstTimeAction.mAction, true);

            // Writes only when the key is absent, so an existing stored value is never
            // overwritten.
            if (!getSharedPreferences().contains(firstTimeAction.mAction)) {
                getSharedPreferences().edit().putBoolean(firstTimeAction.mAction, false).apply();
            }

            // Marks the action as checked for this process, so later calls skip preferences and
            // return false.
            sFirstTimeAfterInstallationMap.put(firstTimeAction.mAction, false);
        }
        return isFirstTime;
    }

    /**
     * Created lazily from the application on first use and then reused.
     */
    public static SharedPreferences getSharedPreferences() {
        if (sSharedPreferences == null) {
            sSharedPreferences = SysUtil.getApplication().getSharedPreferences("FirstTimeUtil", Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }

    /**
     * 判断本次登录后是否是第一次执行之前某个功能。
     * @param firstTimeAction 想要判断是否是登录后的第一次执行的功能
     * @return 是否是第一次执行
     */
    public static boolean isFirstTimeAfterLogin(FirstTimeAction firstTimeAction) {
        boolean isFirstTime = false;
        // The first call per action since process start or clear gets true and records the action;
        // every later call gets false.
        if (!sFirstTimeAfterLoginMap.containsKey(firstTimeAction.mAction)) {
            sFirstTimeAfterLoginMap.put(firstTimeAction.mAction, false);
            isFirstTime = true;
        }
        return isFirstTime;
    }


    /** Clear the in-memory cache used by isFirstTimeAfterLogin. */
    public static void clear() {
        sFirstTimeAfterLoginMap.clear();
    }
}
