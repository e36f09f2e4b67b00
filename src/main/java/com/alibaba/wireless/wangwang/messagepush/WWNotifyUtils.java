package com.alibaba.wireless.wangwang.messagepush;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.extra.ShortcutManage;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.msg.push.FixedModel;
import com.alibaba.wireless.msg.push.FixedNotification;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.push.utils.ShareHelper;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.SmileyParser;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.facebook.common.util.HashCodeUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WWNotifyUtils {

    public static final int notificationMessageId = 110;

    public static final int notificationSystemMessageId = 111;

    public static final int notificationForceLogout = 112;

    public static final int notificationFixed = 100;

    public static void notifyWXMessage(Context context, WWAccount account, Message message) {
        if (message == null) {
            return;
        }

        YWIMCore main_imcore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if (main_imcore == null) {
            return;
        }

        YWIMCore imcore = account.getIMCore();
        if (imcore != null) {
            boolean msgNotify = WWAliUtil.isMsgNotify(account, message.getConversationId());
            if (!msgNotify) {
                return;
            }
            boolean msgPcOnline = imcore.isNotifyMsgWhenPCWWOnline();
            if (!msgPcOnline && imcore.isPCWWOnline()) {
                return;
            }
        } else {
            return;
        }
        Intent intent = null;
        String senderName = "";
        UserModel userByUserId = account.getContactService().getUserByUserId(message.getAuthorId());
        if (userByUserId != null) {
            senderName = userByUserId.getNickName();
        }
        if (TextUtils.isEmpty(senderName)) {
            senderName = message.getAuthorName();
        }
        HashCodeUtil.hashCode(message.getConversationId());
        SpannableStringBuilder ticker = getP2PTitle(message, senderName);
        SpannableStringBuilder tickerContent = new SpannableStringBuilder();
        int unReadNum = MessageCountHelper.getInstance().getUnreadMsgCountByUserId(message.getConversationId());
        if (unReadNum > 1) {
            // 只显示未读消息总数统计
            intent = WWNavUtil.getWWHomeIntent();
            tickerContent = tickerContent.append("[").append(unReadNum + "").append("条]").append(getContent(message, senderName, true, null));
        } else {
            if (account != null && MultiAccountServiceManager.getInstance().isMainAccount(account.getUserId())) {
                intent = WWNavUtil.getTalkingIntent(account, message);
            } else {
                intent = WWNavUtil.getWWHomeIntent();
            }
            tickerContent = getContent(message, senderName, false, account);
        }

        // 作为弹出框提示
        Notification notification = NotificationFactory.createNotifaction(context, ticker, tickerContent, null, intent, NotificationFactory.NOTIFICATION_TYPE_WW);
        ShortcutManage.getInstance().applyNotification(context, notification, ShortcutManage.getUnreadCount());
        notifyCommon(notificationMessageId, notification);
    }

    public static void notifyWXTribeMessage(Context context, WWAccount account, Message message) {
        if (message == null) {
            return;
        }

        Intent intent = null;
        YWIMCore main_imcore = account.getIMCore();
        if (main_imcore != null) {
            boolean msgPcOnline = main_imcore.isNotifyMsgWhenPCWWOnline();
            if (!msgPcOnline && main_imcore.isPCWWOnline()) {
                return;
            }
        } else {
            return;
        }

        TribeModel tribe = account.getTribeService().getTribeByIdFromeLocal(message.getConversationId());
        if (tribe == null || 1 == tribe.getTribeRecType()) {
            return;
        }
        String senderName = "";
        if (tribe != null) {
            senderName = tribe.getTribeName();
        }
        if (TextUtils.isEmpty(senderName)) {
            senderName = message.getConversationId();
        }

        HashCodeUtil.hashCode(message.getConversationId());
        SpannableStringBuilder ticker = getTribeTitle(message, senderName);

        int unReadNum = MessageCountHelper.getInstance().getUnreadMsgCountByUserId(message.getConversationId());
        SpannableStringBuilder tickerContent = new SpannableStringBuilder();
        if (account != null && MultiAccountServiceManager.getInstance().isMainAccount(account.getUserId())) {
            intent = WWNavUtil.getTalkingIntent(account, message);
        } else {
            intent = WWNavUtil.getWWHomeIntent();
        }
        String nickName = message.getAuthorId();
        UserModel userByUserId = account.getContactService().getUserByUserId(message.getAuthorId());
        if (userByUserId != null) {
            nickName = userByUserId.getNickName();
        }
        tickerContent = tickerContent.append("[").append(unReadNum + "").append("条]").append(getContent(message, nickName, true, account));

        // 作为弹出框提示
        Notification notification = NotificationFactory.createNotifaction(context, ticker, tickerContent, null, intent, NotificationFactory.NOTIFICATION_TYPE_WW);
        ShortcutManage.getInstance().applyNotification(context, notification, ShortcutManage.getUnreadCount());
        notifyCommon(notificationMessageId, notification);
    }

    public static void cancelCommonMessage(Context context) {
        cancelNotify(notificationMessageId);
    }

    public static void cancelAllNotifyMessage(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            Log.e("talkbusinesswangwang", "cancel all notify exception");
        }
    }

    private static SpannableStringBuilder getContent(Message message, String nickName, boolean isContainControlMsg, com.alibaba.wireless.wangwang.service2.WWAccount linkDincAcount) {
        String sendName = nickName != null ? nickName : message.getAuthorId().substring(8);
        sendName = WWAliUtil.getName(sendName);
        SpannableStringBuilder tempString = new SpannableStringBuilder();
        if (MessageUtil.isTemplateMessageType(message.getSubType())) {
            if (isContainControlMsg) {
                tempString.append(sendName);
                tempString.append(":");
            }
            String content = message.getContent();
            com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) JSON.parse(content);
            com.alibaba.fastjson.JSONObject haderObj = (com.alibaba.fastjson.JSONObject) (obj.get("header"));
            String summary = (String) haderObj.get("summary");
            tempString.append(summary);
        } else if (MessageUtil.isImageMessageType(message.getSubType())) {
            if (isContainControlMsg) {
                tempString.append(sendName);
                tempString.append(":");
            }
            tempString.append("给").append(AppUtil.getApplication().getString(R.string.Recent_List_Message_Image));
        } else if (WXConstant.SUB_MSG_TYPE.IM_AUDIO == message.getSubType()) {
            if (isContainControlMsg) {
                tempString.append(sendName);
                tempString.append(":");
            }
            tempString.append("给").append(AppUtil.getApplication().getString(R.string.Recent_List_Message_AUDIO));
        } else if (WXConstant.SUB_MSG_TYPE.IM_GEO == message.getSubType()) {
            if (isContainControlMsg) {
                tempString.append(sendName);
                tempString.append(":");
            }
            tempString.append("给").append(AppUtil.getApplication().getString(R.string.Recent_List_Message_GEO));
        } else if (112 == message.getSubType()) {
            if (message instanceof AddDynamicMessage) {
                tempString.append(((AddDynamicMessage) message).title);
            }
        } else {
            SpannableStringBuilder Str = new SpannableStringBuilder();
            SmileyParser parser = SmileyParser.getInstance();
            Str.append(parser.addSmileySpans(message.getContent()));
            tempString.append(Str);
        }
        return tempString;
    }

    private static SpannableStringBuilder getP2PTitle(Message message, String nickName) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(nickName)) {
            sb = sb.append(nickName);
        }
        return sb;
    }

    private static SpannableStringBuilder getTribeTitle(Message message, String nickName) {
        String tmp = null;
        SpannableStringBuilder sb = null;
        TribeModel tribe = MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().getTribeByIdFromeLocal(message.getConversationId());
        try {
            if (tribe != null) {
                tmp = tribe.getTribeName();
                sb = new SpannableStringBuilder(tmp + " ");
            } else {
                tmp = "群消息";
                sb = new SpannableStringBuilder(tmp);
            }
        } catch (NullPointerException e) {
            Log.d("talkbusinesswangwang", "SpannableStringBuilder method length() NullPointerException");
        } catch (Throwable t) {

        }
        return sb;
    }

    public static void setNotificationFixed(boolean isNotify) {
        WXDataPreferences.getInstance(AppUtil.getApplication()).setKeepBackGroundOnline(isNotify, WXAliContext.getInstance().getUserId());
        if (isNotify) {
            TcmsOperWrapper.startTcmsServiceForeground(
                    notificationFixed,
                    FixedNotification.createNotification(AppUtil.getApplication(), getFixedNotifyList(), WWNavUtil.getWWHomeIntent()));
            updateFixedNotification();
            UTLog.pageButtonClick("setting_btn_wangwang_BackOnlineClose_click");
        } else {
            cancelFixedNotification();
            UTLog.pageButtonClick("setting_btn_wangwang_BackOnlineOpen_click");
        }
    }

    private static void notifyCommon(int notifyId, Notification notification) {
        notify(notifyId, notification);
        updateFixedNotification();
    }

    public static List<FixedModel> getFixedNotifyList() {
        List<FixedModel> list = new ArrayList<>();

        FixedModel systemNotifyModel = new FixedModel();
        systemNotifyModel.name = "系统消息";
        systemNotifyModel.content = processNum(MessageCountHelper.getSystemNotifyUnreadCount());
        systemNotifyModel.intent = WWNavUtil.getWWHomeIntent();
        systemNotifyModel.intent.putExtra("fromWhere", "system_message");
        list.add(systemNotifyModel);

        FixedModel workListModel = new FixedModel();
        workListModel.name = "工作清单";
        workListModel.content = processNum(MessageCountHelper.getWorkListUnreadCount());
        workListModel.intent = WWNavUtil.getWorkBenchIntent();
        workListModel.intent.putExtra("fromWhere", "work_list");
        list.add(workListModel);

        FixedModel alierNotifyModel = new FixedModel();
        alierNotifyModel.name = "小二通知";
        alierNotifyModel.intent = WWNavUtil.getWWHomeIntent();
        alierNotifyModel.intent.putExtra("fromWhere", "alier_notify");
        alierNotifyModel.content = processNum(MessageCountHelper.getAlierNotifyUnreadCount());
        list.add(alierNotifyModel);

        FixedModel wangwangModel = new FixedModel();
        wangwangModel.name = "旺旺消息";
        wangwangModel.intent = WWNavUtil.getWWHomeIntent();
        wangwangModel.intent.putExtra("fromWhere", "wangwang");
        wangwangModel.content = processNum(MessageCountHelper.getAllWWUnreadCount());
        list.add(wangwangModel);

        return list;
    }

    public static void updateFixedNotification() {
        if (isShowFixedNotification()) {
            Notification notification = FixedNotification.createNotification(AppUtil.getApplication(), getFixedNotifyList(), WWNavUtil.getWWHomeIntent());
            notify(notificationFixed, notification);
        }
    }


    public static void cancelFixedNotification() {
        if (Build.VERSION.SDK_INT>24){
            TcmsOperWrapper.stopTcmsServiceForeground();
        }
        NotificationManager nm = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationFixed);
    }

    private static void notify(int notifyId, Notification notification) {
        NotificationManager manager = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId, notification);
    }

    private static void cancelNotify(int notifyId) {
        NotificationManager manager = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

    /*
     * 在4.4及以上的系统中，可查询应用的通知开关状态
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {

        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = null;
        try{
            mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        }catch(NoClassDefFoundError e){
            Log.e("talkbusinesswangwang", "NoClassDefFoundError");
            return true;
        }

        if(mAppOps==null){
            return true;
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            Log.e("talkbusinesswangwang", "notification ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("talkbusinesswangwang", "notification NoSuchMethodException");
        } catch (NoSuchFieldException e) {
            Log.e("talkbusinesswangwang", "notification NoSuchFieldException");
        } catch (InvocationTargetException e) {
            Log.e("talkbusinesswangwang", "notification InvocationTargetException");
        } catch (IllegalAccessException e) {
            Log.e("talkbusinesswangwang", "notification IllegalAccessException");
        }
        return false;
    }

    public static boolean isDefaultShowFixedNotification() {
        String loginUserId = "";
        if (MultiAccountServiceManager.getInstance().getMainAccount() != null) {
            loginUserId = MultiAccountServiceManager.getInstance().getMainAccount().getUserId();
        }
        return ShareHelper.is1688Seller(loginUserId);
    }

    public static boolean isShowFixedNotification() {
        String userId = WXAliContext.getInstance().getUserId();
        return !TextUtils.isEmpty(userId) && WXDataPreferences.getInstance(AppUtil.getApplication()).getKeepBackGroundOnline(userId) && ShareHelper.is1688Seller(userId);
    }

    private static String processNum(String num) {
        int tmp = 0;
        try {
            tmp = Integer.valueOf(num);
        } catch (NumberFormatException e) {
            Log.e("talkbusinesswangwang", "NumberFormatException");
        }
        return processNum(tmp);
    }

    private static String processNum(int num) {
        if (num > 99) {
            return "99+";
        } else {
            return String.valueOf(num);
        }
    }

    public static int getSmallNotificationIcon() {
        IApp service = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
        int id = 0;
        if (null != service) {
            id = service.getNotifySmallIcon();
            android.util.Log.i("NotifyUtils", "getSmallNotificationIcon  ok " + id);
        }
        return id;
    }

    public static int getNotifySmallIconBackgroundColor() {
        int color;
        IApp service = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
        if (null != service) {
            String id = service.getNotifySmallIconBackgroundColor();
            android.util.Log.i("NotifyUtils", "getSmallNotificationIcon  ok " + id);
            color = TextUtils.isEmpty(id) ? Color.parseColor("#FF7300") : Color.parseColor(id);
        } else {
            color = Color.parseColor("#FF7300");
        }
        return color;
    }

    public static int getLargeNotificationIcon() {
        IApp service = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
        int id = 0;
        if (null != service) {
            id = service.getNotifyBigIcon();
            android.util.Log.i("NotifyUtils", "getLargeNotificationIcon ok " + id);
        }
        return id;
    }

    public static void updateMessageAlert(Context context, Notification notification) {
        long[] vibrate = new long[]{0, 100, 200, 300};
        boolean isUserSettingSound = WXDataPreferences.getInstance(context).getIfUserSettingSound(WXAliContext.getInstance().getUserId());
        boolean isUserSettingVibration = WXDataPreferences.getInstance(context).getIfUserSettingVibration(WXAliContext.getInstance().getUserId());
        if (isUserSettingSound && isUserSettingVibration) {
            boolean isTemplateTrack = WXDataPreferences.getInstance(context).getWWSystemRing();
            if (isTemplateTrack) {
                notification.sound = MessageServiceImpl.getInstance().getMobileSystemSoundUri();
            } else {
                notification.sound = MessageServiceImpl.getInstance().getSoundUri();
            }
            notification.vibrate = vibrate;
        } else if (isUserSettingVibration) {
            notification.vibrate = vibrate;
        } else if (isUserSettingSound) {
            boolean isTemplateTrack = WXDataPreferences.getInstance(context).getWWSystemRing();
            if (isTemplateTrack) {
                notification.sound = MessageServiceImpl.getInstance().getMobileSystemSoundUri();
            } else {
                notification.sound = MessageServiceImpl.getInstance().getSoundUri();
            }
        }
    }

    public static Uri getAudioUri(Context context) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS), "sent.mp3");
        if (!file.exists()) {
            copyAudioResource();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AppUtil.getPackageName() + ".fileProvider", file);
            context.grantUriPermission("com.android.systemui", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        return uri;
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public static void copyAudioResource() {
        AssetManager assets = AppUtil.getApplication().getAssets();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = assets.open("sent.mp3");
            File desFile = new File(AppUtil.getApplication().getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS), "sent.mp3");
            fileOutputStream = new FileOutputStream(desFile);
            byte[] bytes = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(bytes)) > 0) {
                fileOutputStream.write(bytes, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
