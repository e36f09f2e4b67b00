/*
 * Starts and stops TCMSService with explicit component intents, targeting either the caller's
 * package or the one chosen through SDKHelper. Starting is gated on SysUtil.sInetMode and carries
 * the app id and channel key as extras. Stopping is also sent through startService, as a command
 * extra, rather than through stopService.
 */
package com.alibaba.tcms.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.SysUtil;

public class ServiceChooseHelper {
    public static final String TAG="ServiceChooseHelper";


    public static ClientRegInfo chooseService(Context context) {
        return SDKHelper.chooseService(context);
    }


    public static void startService(Context context, String channelKey) {
        startService(context,context.getPackageName(),channelKey);
    }

    /**
     * A null channelKey returns early, while an empty one still starts the service, only without
     * the push_channel_key extra.
     */
    private static void startService(Context context, String appName, String channelKey) {
        if(context == null || appName == null || channelKey == null){
            return;
        }
        PushLog.i(TAG,"SysUtil.sInetMode:"+SysUtil.sInetMode);
        // Requires a positive mode with bit 0 set: 1 or 3 start the service, 2 does not, and a
        // negative value is rejected even when its low bit is set.
        if ((SysUtil.sInetMode > 0) && (((SysUtil.sInetMode & 0x1) != 0))) {
            Intent it = new Intent();
            it.putExtra("appId", SysUtil.sAPPID);
            if (!TextUtils.isEmpty(channelKey)) {
                it.putExtra("push_channel_key", channelKey);
            }
            Class cls = TCMSService.class;
            PushLog.i(TAG,"startService,  conetxt.getPackageAppName:" + context.getPackageName() + " appname:" + appName + " tcmsservicename:" + cls.getName());
            ComponentName cn = new ComponentName(appName, cls.getName());
            it.setComponent(cn);
            try {
                context.startService(it);
            } catch (Exception e) {
                PushLog.e(TAG,"startService err=" + e.getMessage() + " clsName=" + cls.getName());
            }
        }
    }

    public static void stopService(Context context) {
        ClientRegInfo info=chooseService(context);
        String appName = info.appname;
        PushLog.d(TAG,"stopService:"+info.appname);
        stopService(context, appName);
    }

    /**
     * Any Throwable from startService is logged and swallowed, so callers get no sign of whether
     * the command was delivered.
     */
    public static void stopService(Context context, String appName){
        Intent it = new Intent();
        it.putExtra("command", "xpushnative://xpush/serviceStop");
        ComponentName cn = new ComponentName(appName, TCMSService.class.getName());
        it.setComponent(cn);
        try {
            context.startService(it);
        } catch (Throwable e) {
            PushLog.e(TAG,"stopService:"+e.getMessage());
        }
    }

    public static void exitService(Context context) {
        stopService(context);
    }
}
