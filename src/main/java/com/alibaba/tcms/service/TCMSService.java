package com.alibaba.tcms.service;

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
 * "xpushnative://xpush/serviceStop". It watches the data network through NetworkManager.
 */
public class TCMSService extends Service {
    private static final String TAG = "TCMSService";

    private static final String EXTRA_COMMAND = "command";
    private static final String COMMAND_SERVICE_STOP = "xpushnative://xpush/serviceStop";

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
