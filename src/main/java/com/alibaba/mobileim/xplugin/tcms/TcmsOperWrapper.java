package com.alibaba.mobileim.xplugin.tcms;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.wxlib.util.SysUtil;

/**
 * The IM's calls into the push service com.alibaba.tcms (TCMSService, process ":TcmsService").
 */
public class TcmsOperWrapper {

    private static final String TAG = "TcmsOperWrapper";

    private static TcmsOperWrapper instance = new TcmsOperWrapper();

    private TcmsOperWrapper() {
    }

    public static TcmsOperWrapper getInstance() {
        return instance;
    }

    /**
     * The channel number the push service shares with the IM login: "#sdcardchannel" on the
     * public channel, else this process's private number.
     */
    public String getPrivateChannelNo() {
        return SysUtil.getPrivateChannelNo();
    }

    /**
     * Starts TCMSService under this app's push channel key; ServiceChooseHelper starts it only
     * when the inet mode uses the TCMS channel.
     */
    public void startService(Context context) {
        ServiceChooseHelper.startService(context, WXConstant.TCMS.PUSH_CHANNEL_KEY);
    }

    /**
     * Keeps TCMSService in the foreground with the given notification, so the app stays online
     * in the background.
     */
    public static void startTcmsServiceForeground(int notificationId, Notification notification) {
        Intent intent = new Intent(SysUtil.sApp, TCMSService.class);
        intent.putExtra(TCMSService.EXTRA_COMMAND, TCMSService.COMMAND_START_FOREGROUND);
        intent.putExtra(TCMSService.EXTRA_NOTIFICATION_ID, notificationId);
        intent.putExtra(TCMSService.EXTRA_NOTIFICATION, notification);
        try {
            SysUtil.sApp.startService(intent);
        } catch (Exception e) {
            WxLog.e(TAG, "startTcmsServiceForeground", e);
        }
    }

    public static void stopTcmsServiceForeground() {
        Intent intent = new Intent(SysUtil.sApp, TCMSService.class);
        intent.putExtra(TCMSService.EXTRA_COMMAND, TCMSService.COMMAND_STOP_FOREGROUND);
        try {
            SysUtil.sApp.startService(intent);
        } catch (Exception e) {
            WxLog.e(TAG, "stopTcmsServiceForeground", e);
        }
    }

    /**
     * The push service here keeps no clock of its own, so the server time is only logged.
     */
    public static void updateServerTimeToTcms(long serverTime) {
        WxLog.d(TAG, "updateServerTimeToTcms:" + serverTime);
    }
}
