/*
 * Schedules system messages to be shown later: each message is first stored through
 * AlarmMessageDAO and then armed as a wake-up alarm that broadcasts it back to this app at its
 * client show time. instance() keeps one shared object, built from the first Context passed in,
 * and ignores the contexts of later calls. The AlarmManager is fetched lazily on the first
 * scheduling call.
 */
package com.alibaba.wireless.wangwang.sysmsg.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定时消息管理器
 */
public class AlarmMessageManager {
    private static final String TAG = "AlarmMessageManager";

    private Context mContext;
    private AlarmManager mAlarmManager;

    private static AlarmMessageManager mInstance;

    public AlarmMessageManager(Context context){
        this.mContext = context;
    }

    public static AlarmMessageManager instance(Context context) {
        if (mInstance == null) {
            mInstance = new AlarmMessageManager(context);
        }
        return mInstance;
    }

    private void initAlarmManager(){
        if (this.mAlarmManager == null) {
            this.mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
    }

    /**
     * The request code is the message id cast to int, and FLAG_UPDATE_CURRENT is set. Scheduling
     * the same message again therefore reuses its PendingIntent with fresh extras, and
     * AlarmManager.set replaces the earlier alarm instead of adding a second one.
     */
    private PendingIntent createPendingIntent(SystemMessage message){
        Intent i = new Intent(AlarmMessageReceiver.ACTION_MESSAGE_ALARM);
        i.setPackage(mContext.getPackageName());
        i.putExtra(AlarmMessageReceiver.KEY_MESSAGE_TO_ALARM, message);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(mContext, (int)message.getMessageId(), i, flags);
    }

    public void putMessageInAlarmList(SystemMessage message){
        Log.d(TAG, "alarm at " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(message.getClientShowTime())));
        initAlarmManager();
        AlarmMessageDAO.instance().save(message);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, message.getClientShowTime(), createPendingIntent(message));
    }
}
