/*
 * Posts and cancels the app's status-bar notifications through one lazily created instance that
 * holds the NotificationManager. Chat and group messages are filtered by the PC-online setting and
 * the isNotify switch, and titled with a nickname or group name. Each is posted under an id
 * derived from its conversation id, so a conversation keeps one notification that the next message
 * replaces. One-to-one ids are recorded in p2pNotifyIds so cancelP2PMessage can remove them later,
 * while system messages and the forced-logout notice use fixed ids. getContent builds the text
 * from the message subtype, and the tap target comes from getTalkingIntent or getWWHomeIntent.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationUtil;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.ui2.pushmsg.MessageActivity;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.util.SmileyParser;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.facebook.common.util.HashCodeUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/*
 * 封装消息推送逻辑
 */
public class WXNotifyMessage {

    /**
     * Taken from the application context in the constructor; cancelP2PMessage and
     * notifyForceLogout use a manager from their own context instead.
     */
    private NotificationManager manager;
    /**
     * Fixed id cancelled together with the recorded one-to-one ids in cancelP2PMessage.
     */
    private int notificationP2PMessageId = 110;
    private int notificationSystemMessageId = 111;
    /**
     * Fixed id for the forced-logout notice, so repeated notices replace each other.
     */
    private int notificationForceLogout = 112;
    /**
     * Ids under which one-to-one chat notifications have been posted.
     */
    private final Set<Integer> p2pNotifyIds = new HashSet<Integer>();
    private static WXNotifyMessage mNotifyMessage;
    /**
     * Master switch read by the two chat methods and the system-message method; notifyForceLogout
     * posts regardless of it.
     */
    private boolean isNotify;

    private WXNotifyMessage() {
        manager = (NotificationManager) AppUtil.getApplication().getSystemService(
                Context.NOTIFICATION_SERVICE);
        isNotify = true;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the constructor
     * needs AppUtil.getApplication() to be ready.
     */
    public static WXNotifyMessage getInstance() {
        if (mNotifyMessage == null) {
            mNotifyMessage = new WXNotifyMessage();
        }
        return mNotifyMessage;
    }

    public void notifyWXMessage(Context context, Message message) {
        // Without a message or an IM core there is nothing to show, so nothing is posted.
        if (message == null || TSYKit.getInstance().getIMCore() == null)
            return;
        boolean isNotifyMsgWhenPCWWOnline = TSYKit.getInstance().getIMCore().isNotifyMsgWhenPCWWOnline();
        // Continues when the user wants alerts even while the PC client is online, or when the PC
        // client is offline; for example, setting off and PC online returns here without posting.
        if (isNotifyMsgWhenPCWWOnline
                || !isNotifyMsgWhenPCWWOnline && !TSYKit.getInstance().getIMCore().isPCWWOnline()) {
        } else {
            return;
        }
        if (!isNotify)
            return;
        String nickName = "";
        // Prefers the contact's nickname; an unknown contact or an empty nickname falls back to
        // the author name.
        UserModel userModel = WWServiceManager.getContactService().getUserByUserId(message.getAuthorId());
        if (userModel != null) {// 获取用户昵称

            nickName = userModel.getNickName();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = message.getAuthorName();
        }
        // The same conversation id gives the same id, so a new message replaces that
        // conversation's notification.
        int code = HashCodeUtil.hashCode(message.getConversationId());
        Intent intent = null;
        SpannableStringBuilder title = getP2PTitle(message, nickName);
        SpannableStringBuilder content = new SpannableStringBuilder();
        int unReadMsgNumber = MessageCountHelper.getInstance().getUnreadMsgCountByUserId(
                message.getConversationId());
        // With one unread message the tap opens that chat and the text has no sender; with more it
        // opens the chat home and the text gets a prefix, so 3 unread gives [3条]Name:hello.
        if (unReadMsgNumber <= 1) {// 直接跳转到对话界面
            intent = getTalkingIntent(context, message, nickName);
            content = getContent(message, nickName, false);
        } else {// 跳转到首页
            intent = getWWHomeIntent();
            content = content.append("[").append("" + unReadMsgNumber).append("条]")
                    .append(getContent(message, nickName, true));
        }
        Notification notify = NotificationFactory.createNotifaction(context, title, content, null,
                intent, 1);
        manager.notify(code, notify);
        // Recorded under the set's lock because cancelP2PMessage iterates and clears the same set.
        synchronized (p2pNotifyIds) {
            p2pNotifyIds.add(code);
        }

    }


    public void notifyWXTribeMessage(Context context, Message message) {
        if (message == null || TSYKit.getInstance().getIMCore() == null)
            return;
        boolean isNotifyMsgWhenPCWWOnline = TSYKit.getInstance().getIMCore().isNotifyMsgWhenPCWWOnline();
        if (isNotifyMsgWhenPCWWOnline
                || !isNotifyMsgWhenPCWWOnline && !TSYKit.getInstance().getIMCore().isPCWWOnline()) {
        } else {
            return;
        }
        if (!isNotify)
            return;
        String nickName = "";
        // Group name from local data; an empty or unknown name falls back to the raw conversation
        // id.
        TribeModel tribeModel = WWServiceManager.getTribeService().getTribeByIdFromeLocal(
                message.getConversationId());
        if (tribeModel != null) {// 获取群名称

            nickName = tribeModel.getTribeName();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = message.getConversationId();
        }
        int code = HashCodeUtil.hashCode(message.getConversationId());
        SpannableStringBuilder title = getTribeTitle(message, nickName);
        int unReadMsgNumber = MessageCountHelper.getInstance().getUnreadMsgCountByUserId(
                message.getConversationId());
        SpannableStringBuilder content = new SpannableStringBuilder();

        // Group notifications always open the chat itself, whatever the unread count.
        Intent intent = getTalkingIntent(context, message, nickName);
        // The sender label starts as the author id and is replaced by the contact nickname when
        // the contact is known.
        String sendNickName = message.getAuthorId();

        UserModel userModel = WWServiceManager.getContactService().getUserByUserId(message.getAuthorId());
        if (userModel != null) {// 获取用户昵称
            sendNickName = userModel.getNickName();
        }
        // Always prefixed with the unread count and the sender, for example [5条]Name:text.
        content = content.append("[").append("" + unReadMsgNumber).append("条]")
                .append(getContent(message, sendNickName, true));
        Notification notify = NotificationFactory.createNotifaction(context, title, content, null,
                intent, 1);
        // Group ids are not added to p2pNotifyIds, so cancelP2PMessage leaves these notifications
        // in place.
        manager.notify(code, notify);

    }

    /**
     * Uses a manager from the given context and posts under the fixed logout id, with the default
     * color instead of the IApp color; a tap opens the chat home.
     */
    public void notifyForceLogout(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Intent intent = getWWHomeIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        final Notification notify = builder
                .setContentTitle(AppUtil.getApplication().getString(R.string.ForceDisconnectContent))
                .setContentText(AppUtil.getApplication().getString(R.string.ForceDisconnect))
                .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()))
                .setColor(Color.parseColor("#FF7300"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Sound and vibration are applied after build, as with the other notifications.
        NotifyUtils.updateMessageAlert(context, notify);
        notificationManager.notify(notificationForceLogout, notify);
    }

    /**
     * Shows a system message: its channel as title, its title as text; a tap opens the channel's
     * messages. System messages share one notification id, so the newest replaces the last.
     */
    public void notifyAgooMessageForAgoo(Context context, SystemMessage message) {
        if (!isNotify)
            return;
        Intent intent = new Intent(context, MessageActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        // The extras tell MessageActivity which channel to show and that it was opened from a
        // notification.
        intent.putExtra("key_systemmsg_id", message.getChannelId());
        intent.putExtra("key_systemmsg_name", message.getChannelName());
        intent.putExtra(MessageActivity.KEY_FROM_NOTIFY, true);
        Notification notify = NotificationFactory.createNotifaction(context, message.getChannelName(),
                message.getTitle(), message.getNotifyIconUrl(), intent, NotificationFactory.NOTIFICATION_TYPE_AGOO);
        manager.notify(notificationSystemMessageId, notify);
    }

    // 取消P2P消息的通知栏.
    public void cancelP2PMessage(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id is cancelled first, then every recorded conversation id; clearing the set
        // afterwards keeps later calls from cancelling stale ids.
        notificationManager.cancel(notificationP2PMessageId);
        synchronized (p2pNotifyIds) {
            for (Integer id : p2pNotifyIds) {
                notificationManager.cancel(id);
            }
            p2pNotifyIds.clear();
        }
    }

    // 取消所有通知栏消息
    public void cancelAllNotifyMessage(Context context) {
        // Removes every notification this app posted, including group and system ones; a failure
        // is logged and ignored.
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            Log.e("talkbusinesswangwang", "cancel all notify exception");
        }
    }

    private SpannableStringBuilder getContent(Message message, String nickName, boolean isShowSender) {
        int subType = 0;
        String sendName = null;
        // A null nickname falls back to the author id minus its first 8 characters; an id shorter
        // than that throws StringIndexOutOfBoundsException.
        if (nickName != null) {
            sendName = nickName;
        } else {
            sendName = message.getAuthorId().substring(8);
        }
        sendName = WXAliUtil.getName(sendName);
        subType = message.getSubType();
        final SpannableStringBuilder tempString = new SpannableStringBuilder();
        // The sender prefix is added only for the multi-message chat text and for group text.
        if (isShowSender) {
            tempString.append(sendName);
            tempString.append(":");
        }
        // Template messages carry JSON content, and the text shown is header.summary, so
        // {"header":{"summary":"Order paid"}} shows Order paid.
        if (MessageUtil.isTemplateMessageType(subType)) {
            final String content = message.getContent();
            final JSONObject conJson = (JSONObject) JSON.parse(content);
            final JSONObject headerJson = (JSONObject) conJson.get("header");
            final String summary = (String) headerJson.get("summary");
            tempString.append(summary);
        } else if (MessageUtil.isImageMessageType(subType)) {// 图片消息
            tempString.append("给").append(
                    AppUtil.getApplication().getString(R.string.Recent_List_Message_Image));
        } else if (subType == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {// 语音消息
            tempString.append("给").append(
                    AppUtil.getApplication().getString(R.string.Recent_List_Message_AUDIO));
        } else if (subType == WXConstant.SUB_MSG_TYPE.IM_GEO) {// 位置消息
            tempString.append("给").append(
                    AppUtil.getApplication().getString(R.string.Recent_List_Message_GEO));
        } else {
            // Other messages show their content with the spans that SmileyParser.addSmileySpans
            // adds.
            final SpannableStringBuilder buf = new SpannableStringBuilder();
            final SmileyParser parser = SmileyParser.getInstance();
            final String content = message.getContent();
            buf.append(parser.addSmileySpans(content));
            tempString.append(buf);
        }
        return tempString;
    }

    private SpannableStringBuilder getP2PTitle(Message message, String nickName) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // An empty nickname yields an empty title rather than a fallback.
        if (!TextUtils.isEmpty(nickName)) {
            sb = sb.append(nickName);
        }
        return sb;
    }

    private SpannableStringBuilder getTribeTitle(Message message, String nickName) {
        SpannableStringBuilder sb = null;
        // Reads the group again by conversation id; a known group gives its name plus a trailing
        // space, and an unknown one a fixed fallback label.
        TribeModel tribeModel = TribeService.getInstance().getTribeByIdFromeLocal(
                message.getConversationId());
        try {
            if (tribeModel != null) {
                sb = new SpannableStringBuilder(tribeModel.getTribeName() + " ");
            } else {
                sb = new SpannableStringBuilder("群消息");
            }
        } catch (NullPointerException e) {
            Log.d("talkbusinesswangwang", "SpannableStringBuilder method length() NullPointerException");
        }
        return sb;
    }

    /**
     * 旺旺首页Intent
     */
    private Intent getWWHomeIntent() {
        Intent intent;
        // Prefers the chat-home intent from IApp and uses a fixed home action without the service;
        // either way the package is set, so only this app resolves it.
        IApp iApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
        if (iApp != null) {
            intent = iApp.getWangwangIntent();
        } else {
            intent = new Intent("android.alibaba.action.home");
        }
        intent.setPackage(AppUtil.getPackageName());
        return intent;
    }

    /**
     * 首页Intent
     */
    private Intent getHomeIntent() {
        Intent intent;
        // Works like getWWHomeIntent but uses IApp's home intent and adds the tag_skip extra.
        IApp iApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
        if (iApp != null) {
            intent = iApp.getHomeIntent();
        } else {
            intent = new Intent("android.alibaba.action.home");
        }
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("tag_skip", "tag_skip_ww");
        return intent;
    }

    /**
     * 会话界面Intent
     */
    private Intent getTalkingIntent(Context context, Message message, String nickName) {
        // The extras name the conversation, whether it is a group, and a display name; an empty
        // nickname falls back to the conversation id minus its first 8 characters.
        final Intent intent = new Intent(context, WWTalkingActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("conversationId", message.getConversationId());
        intent.putExtra("isGroupTalking",
                ConversationUtil.isTribeConversation(message.getConversationId()));
        if (TextUtils.isEmpty(nickName)) {
            intent.putExtra("nickName",
                    message.getConversationId().substring(8));
        } else {
            intent.putExtra("nickName", nickName);
        }
        return intent;
    }

    public boolean isNotify() {
        return isNotify;
    }

    /**
     * Turning this off stops chat, group and system notifications, but not the forced-logout
     * notice or cancellations.
     */
    public void setIsNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }

    /**
     * 通过反射，检测当前系统notification开关是否打开
     *
     * @return true为已经打开，false为关闭
     */
    public static boolean isNotificationEnabled(Context context) {

        // Reads the hidden OP_POST_NOTIFICATION constant and calls checkOpNoThrow by reflection,
        // then compares the returned mode with MODE_ALLOWED.
        final String CHECK_OP_NO_THROW = "checkOpNoThrow";
        final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = null;
        try {
            mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        } catch (NoClassDefFoundError e) {
            Log.e("talkbusinesswangwang", "NoClassDefFoundError");
        }
        // Without an AppOpsManager the check cannot run, so notifications count as enabled.
        if (mAppOps == null)
            return true;

        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);

            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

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
        // Any reflection failure ends here, so a failed check reports notifications as disabled.
        return false;
    }
}
