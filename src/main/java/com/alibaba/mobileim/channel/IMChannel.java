package com.alibaba.mobileim.channel;

import android.content.Context;

import com.alibaba.mobileim.channel.service.InetIOInterface;
import com.alibaba.mobileim.channel.service.InetIOInterfaceImpl;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.PushListener;
import com.alibaba.wxlib.util.SysUtil;

/**
 * The channel's process-wide state. The application and the app id are the ones the SDK's init
 * puts into SysUtil.
 */
public class IMChannel {

    private static final String TAG = "IMChannel";

    /**
     * Turns on the debug checks and logs of the channel and the SDK.
     */
    public static boolean DEBUG = false;

    /**
     * Every account's requests go through this one io, which hands them on to InetIO.
     */
    private static final InetIOInterface sInetIO = new InetIOInterfaceImpl();

    private static volatile PushListener sPushListener;

    public static Context getApplication() {
        return SysUtil.getApplication();
    }

    public static int getAppId() {
        return SysUtil.sAPPID;
    }

    public static InetIOInterface getIInetIO() {
        return sInetIO;
    }

    /**
     * Debug data the native side reports, e.g. the connection status; it is only logged.
     */
    public static void handleDebugData(String key, String value) {
        WxLog.d(TAG, "handleDebugData, " + key + ":" + value);
    }

    /**
     * Sets the push service's share channel domain to SysUtil.CHANNEL_PUBLIC or CHANNEL_PRIVATE.
     */
    public static void setChannelPublic(boolean isPublic) {
        SysUtil.setShareChannelDomain(isPublic ? SysUtil.CHANNEL_PUBLIC : SysUtil.CHANNEL_PRIVATE);
    }

    public static void setPushListener(PushListener pushListener) {
        sPushListener = pushListener;
    }
}
