/*
 * Receives relayed Mi Push broadcasts and dispatches them by push type. A pass-through message is
 * checked, reduced to a small JSON payload and forwarded as an explicit intent to the app's
 * ListenerService. A notification click launches the app. A register command result stores the
 * returned registration id in shared preferences and reports success or failure to monitoring.
 * Plain notification messages and unmatched types are ignored.
 */
package com.alibaba.tcms.mipush;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.mipush.interfacex.IMiPushManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "MiPushBroadcastReceiver";
    public static final int SUCCESS = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        //初始化封装的上下文
        if (SysUtil.sApp == null) {
            // The pass-through branch reads the package name from SysUtil.sApp, so it must be set
            // before dispatching.
            SysUtil.setApplication(context.getApplicationContext());
        }
        if (intent != null && MiPushConstants.MI_PUSH_ACTION.equals(intent.getAction())) {
            // The plugin factory supplies the manager that decodes the push type, message and
            // command string from the intent.
            IMiPushManager miPushManager = MiPushPluginFactoryManager.getInstance().getPluginFactory().createMiPushManager();
            int miPushType = miPushManager.getPushType(intent);
            switch (miPushType) {
                case MiPushConstants.MI_PUSH_PASSTHROUGH_TYPE://透传
                    MiPushMessage miPushMessage = miPushManager.getPushMessage(intent);
                    //信息不正确的情况下，直接丢弃
                    if (miPushMessage == null || TextUtils.isEmpty(miPushMessage.getContent())) {
                        PushLog.w(TAG, "推送消息为null!");
                        return;
                    }
                    //没有自定义数据，直接丢弃
                    Map<String, String> params = miPushMessage.getExtra();
                    if (params == null || params.size() == 0) {
                        PushLog.w(TAG, "附加信息为null或者size为0!");
                        return;
                    }

                    if (SysUtil.isDebug()) {
                        PushLog.i(TAG, "pushData:" + miPushMessage.getContent() + "  " + miPushMessage.getExtra());
                    }

                    // eventId stays null when the extra is missing.
                    String eventId = null;
                    if (params.containsKey("event_id")) {
                        eventId = params.get("event_id");
                    }
                    JSONObject jsonObject = new JSONObject();

                    String data = null;
                    if (params.containsKey("data")) {
                        data = params.get("data");
                    }

                    // For event "1", or for event "activeim" whose content is also "activeim",
                    // data is forced to "activeim" whatever the data extra holds; otherwise the
                    // extra is used as is.
                    if ("1".equals(eventId) || ("activeim".equals(eventId) && miPushMessage.getContent().equals("activeim"))) {
                        data = "activeim";
                    }

                    //string类型的数据没有data字段或者data为空的数据直接丢弃，不再转发给listenerservice
                    if (TextUtils.isEmpty(data)) {
                        PushLog.w(TAG, "data是null或者内容为空!");
                        return;
                    }

                    // msg_id defaults to an empty string when the extra is missing.
                    String msgId = "";
                    if (params.containsKey("msg_id")) {
                        msgId = params.get("msg_id");
                    }
                    String msgSign = "";
                    try {
                        // For data "hello" and event "7" the payload holds data "hello", type 0
                        // and eventid "7"; a null eventId makes put leave the eventid key out.
                        jsonObject.put("data", data);
                        jsonObject.put("type", 0); //0是透传过来的
                        jsonObject.put("eventid", eventId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intentReceiver = new Intent("com.alibaba.tcms.TCMSRECEIVER");
                    // The explicit component targets ListenerService inside the host app's own
                    // package, carrying the JSON and message metadata as string extras.
                    ComponentName componentName = new ComponentName(SysUtil.sApp.getPackageName(), "com.alibaba.tcms.service.ListenerService");
                    intentReceiver.setComponent(componentName);
                    intentReceiver.putExtra("xpush_data", jsonObject.toString());
                    intentReceiver.putExtra("xpush_type", "NOTICE_TYPE");
                    intentReceiver.putExtra("xpush_msg_id", msgId);
                    intentReceiver.putExtra("xpush_msg_sign", msgSign);
                    context.startService(intentReceiver);
                    break;

                case MiPushConstants.MI_PUSH_NOTIFICATION_CLICK_TYPE:
                    // The click is counted before the message is read, so it is counted even when
                    // the message is null.
                    AppMonitorWrapper.counterCommit(MiPushConstants.MODULE, MiPushConstants.MONITOR_POINT_CLICK_NOTIFY, 1);
                    miPushMessage = miPushManager.getPushMessage(intent);
                    if (SysUtil.isDebug() && miPushMessage != null) {
                        PushLog.i(TAG, miPushMessage.getContent());
                    }
                    //通知点出
                    Intent myIntentNotificationClick = context.getPackageManager().
                            getLaunchIntentForPackage(context.getPackageName());
                    myIntentNotificationClick.addCategory(Intent.CATEGORY_LAUNCHER);
                    // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // needed to start the launcher activity.
                    myIntentNotificationClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntentNotificationClick);
                    break;

                case MiPushConstants.MI_PUSH_COMMAND_REGISTER_TYPE://command事件返回后的事件
                    String jsonString = miPushManager.getPushString(intent);
                    try {
                        if (!TextUtils.isEmpty(jsonString)) {
                            jsonObject = new JSONObject(jsonString);
                            // getInt throws JSONException when retCode is missing or not numeric;
                            // the catch below then reports code -1.
                            int commandRetCode = jsonObject.getInt(MiPushConstants.MI_PUSH_COMMAND_RET_CODE);
                            if (commandRetCode == SUCCESS) {
                                // A zero retCode without a regId field records neither success nor
                                // failure.
                                if (jsonObject.has(MiPushConstants.MI_PUSH_REG_ID)) {
                                    String regId = jsonObject.getString(MiPushConstants.MI_PUSH_REG_ID);
                                    XPushManager.getInstance().getClientId(XPushManager.appKey);
                                    SharedPreferences pref = IMPrefsTools.getPreferences(context, MiPushConstants.MI_PUSH_SP);
                                    //保存regId
                                    SharedPreferences.Editor editor = pref.edit();
                                    // The key ends with the app key, so each app key keeps its own
                                    // regId; commit writes synchronously on this thread.
                                    editor.putString(MiPushConstants.MI_PUSH_REG_ID_KEY + "_" + XPushManager.appKey, regId);
                                    editor.commit();
                                    AppMonitorWrapper.alarmCommitSuccess(MiPushConstants.MODULE, MiPushConstants.MONITOR_POINT_REG);
                                }
                            } else {
                                // A nonzero code is reported with the code as a string.
                                AppMonitorWrapper.alarmCommitFail(MiPushConstants.MODULE, MiPushConstants.MONITOR_POINT_REG, commandRetCode + "", "米push注册失败!");
                            }
                        }
                    } catch (JSONException jsonException) {
                        PushLog.w(TAG, "注册结果json解析错误:" + jsonException.toString());
                        AppMonitorWrapper.alarmCommitFail(MiPushConstants.MODULE, MiPushConstants.MONITOR_POINT_REG, MiPushConstants.MI_PUSH_ERROR_TYPE + "", "米push注册结果json解析错误!");
                    }
                    break;

                // Notification-bar messages need no action; any type not matched here is dropped
                // silently as well.
                case MiPushConstants.MI_PUSH_NOTIFICATION_TYPE://通知栏消息，不做处理
                    break;
            }
        }
    }
}
