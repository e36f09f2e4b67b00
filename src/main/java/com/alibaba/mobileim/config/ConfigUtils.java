package com.alibaba.mobileim.config;

import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

/**
 * Switches of the SDK kept in the app's default preferences, one key per account.
 */
public class ConfigUtils {

    /**
     * True when dynamic card messages (sub type 112) are turned off for the account with this id;
     * they are then read as plain messages. Off by default, so the cards are unpacked.
     */
    public static boolean disableTaoBaoDynamicCardMessage(String userId) {
        return IMPrefsTools.getBooleanPrefs(SysUtil.sApp, userId + "_disable_taobao_dynamic_card_msg", false);
    }
}
