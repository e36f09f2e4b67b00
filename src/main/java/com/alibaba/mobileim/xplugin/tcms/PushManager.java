package com.alibaba.mobileim.xplugin.tcms;

import android.content.SharedPreferences;

import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

/**
 * State of XPush, the push service com.alibaba.tcms, as the IM login sees it.
 */
public class PushManager {

    /**
     * False once the server has turned XPush off ("xpushStatus" 0 in the "xpush_status"
     * preferences, the switch InetIO.notifyXPushEnableWrapper also reads); on by default.
     */
    public static boolean isXPushEnable() {
        SharedPreferences sp = IMPrefsTools.getPreferences(SysUtil.sApp, "xpush_status");
        return sp.getInt("xpushStatus", 1) != 0;
    }

    /**
     * True when the IM hands its pushes to XPush: XPush is on and the inet mode uses the TCMS
     * channel (bit 0, the same test ServiceChooseHelper makes before starting TCMSService).
     */
    public static boolean isRelyOnXPush() {
        return isXPushEnable() && (SysUtil.sInetMode > 0) && ((SysUtil.sInetMode & 0x1) != 0);
    }
}
