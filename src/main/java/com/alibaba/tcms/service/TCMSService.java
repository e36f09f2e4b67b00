package com.alibaba.tcms.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.tcms.network.CommuType;
import com.alibaba.tcms.network.NetworkChangedListener;
import com.alibaba.tcms.network.NetworkManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.SysUtil;

/**
 * The push service (process ":TcmsService"). ServiceChooseHelper starts it with the extras
 * "appId" and "push_channel_key", and stops it by a start whose "command" extra is
 * "xpushnative://xpush/serviceStop". TcmsOperWrapper puts it in or out of the foreground by the
 * start/stop foreground commands. It watches the data network through NetworkManager.
 */
public class TCMSService extends Service {
    private static final String TAG = "TCMSService";

    public static final String EXTRA_COMMAND = "command";
    private static final String COMMAND_SERVICE_STOP = "xpushnative://xpush/serviceStop";
    public static final String COMMAND_START_FOREGROUND = "xpushnative://xpush/startForeground";
    public static final String COMMAND_STOP_FOREGROUND = "xpushnative://xpush/stopForeground";
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    public static final String EXTRA_NOTIFICATION = "notification";

    /**
     * NetworkManager restarts this service while it has no listener, so the listener is added
     * once per process and stays across restarts.
     */
    private static boolean sNetworkListened = false;

    @Override
    public void onCreate() {
        super.onCreate();
        if (SysUtil.sApp == null) {
            SysUtil.setApplication(getApplicationContext());
        }
        synchronized (TCMSService.class) {
            if (!sNetworkListened) {
                sNetworkListened = true;
                NetworkManager.getInstance().init(getApplicationContext());
                NetworkManager.getInstance().addNetworkChangedListener(new NetworkChangedListener() {
                    @Override
                    public void changeNetwork(CommuType commuType) {
                        PushLog.d(TAG, "changeNetwork:" + commuType.getType());
                    }
                });
            }
        }
        PushLog.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        if (COMMAND_SERVICE_STOP.equals(intent.getStringExtra(EXTRA_COMMAND))) {
            PushLog.i(TAG, "serviceStop");
            stopSelf();
            return START_NOT_STICKY;
        }
        if (COMMAND_START_FOREGROUND.equals(intent.getStringExtra(EXTRA_COMMAND))) {
            Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
            startForeground(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0), notification);
            return START_STICKY;
        }
        if (COMMAND_STOP_FOREGROUND.equals(intent.getStringExtra(EXTRA_COMMAND))) {
            stopForeground(true);
            return START_STICKY;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            PushLog.i(TAG, "onStartCommand appId:" + extras.get("appId") + " push_channel_key:" + extras.get("push_channel_key"));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
