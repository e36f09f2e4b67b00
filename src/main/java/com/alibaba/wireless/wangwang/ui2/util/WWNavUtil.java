package com.alibaba.wireless.wangwang.ui2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationUtil;
import com.alibaba.wireless.wangwang.ui2.ForceLogoutDialogActivity;
import com.alibaba.wireless.wangwang.ui2.QrActivity;
import com.alibaba.wireless.wangwang.ui2.WWEggShellActivity;
import com.alibaba.wireless.wangwang.ui2.WWPCLoginSettingActivity;
import com.alibaba.wireless.wangwang.ui2.home.WWContactActivity;
import com.alibaba.wireless.wangwang.ui2.newfriend.MobileContactActivity;
import com.alibaba.wireless.wangwang.ui2.newfriend.NewFriendActivity;
import com.alibaba.wireless.wangwang.ui2.qr.QrConstant;
import com.alibaba.wireless.wangwang.ui2.search.AllSearchActivity;
import com.alibaba.wireless.wangwang.ui2.search.GotoDetailSearchClickCallBack;
import com.alibaba.wireless.wangwang.ui2.search.SearchActivity;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.share.WWShareCallBack;
import com.alibaba.wireless.wangwang.ui2.sharecontact.ShareContactActivity;
import com.alibaba.wireless.wangwang.ui2.talking.CloudMessageAuthActivity;
import com.alibaba.wireless.wangwang.ui2.tribe.TribeChatListActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Where every screen of the bundle goes next. Pages the bundle does not hold (photo picker and
 * preview, map, scanner, work bench, help) belong to the host and go through its Nav.
 */
public class WWNavUtil {

    // host pages
    private static final String URL_PHOTO_PICKER = "http://photopicker.example/pick.html";
    private static final String URL_PHOTO_PREVIEW = "http://photopicker.example/preview.html";
    private static final String URL_POSITION = "http://map.example/position.html";
    private static final String URL_SCAN = "http://scan.example/scan.html";
    private static final String URL_WORK_BENCH = "http://workbench.example/index.html";
    private static final String URL_MSG_EXCEPTION = "http://help.example/ww/msg_exception.html";

    /** Request code of the cloud-message password screen; its result goes back to the chat. */
    public static final int REQUEST_CLOUD_MESSAGE_AUTH = 0x1001;


    public static Intent getWWHomeIntent() {
        Intent intent = new Intent(WWActions.ACTION_WX_MAIN);
        intent.setPackage(AppUtil.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    public static void startActivityToTalking(Context context, String conversationId, String nickName,
                                              boolean isGroupTalking, String type) {
        Intent intent = talkingIntent(conversationId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("isGroupTalking", isGroupTalking);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * The chat of message's conversation, as a notification of account opens it.
     */
    public static Intent getTalkingIntent(WWAccount account, Message message) {
        String conversationId = message.getConversationId();
        Intent intent = talkingIntent(conversationId);
        intent.putExtra("isGroupTalking", ConversationUtil.isTribeConversation(conversationId));
        ConversationModel conversation = account.getConversationService().getConversationById(conversationId);
        if (conversation != null) {
            intent.putExtra("nickName", conversation.getConversationName());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The chat holding the one message a search found (data's extra is a SearchUtil.MsgData).
     */
    public static void goConversationSearch(Context context, SearchResultData data) {
        SearchUtil.MsgData msgData = (SearchUtil.MsgData) data.getExtra();
        openConversation(context, msgData.getConversationId());
    }

    /**
     * Several messages of conversationId matched key: the bundle holds no list of them, so the
     * conversation itself opens.
     */
    public static void goConversationList(Context context, String key, String conversationId) {
        openConversation(context, conversationId);
    }

    private static void openConversation(Context context, String conversationId) {
        Intent intent = talkingIntent(conversationId);
        intent.putExtra("isGroupTalking", ConversationUtil.isTribeConversation(conversationId));
        start(context, intent);
    }

    private static Intent talkingIntent(String conversationId) {
        Intent intent = new Intent(WWActions.ACTION_TALKING);
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("conversationId", conversationId);
        return intent;
    }


    public static void startActivityToUserInfo(Context context, String userId) {
        Intent intent = new Intent(WWActions.ACTION_USER_INFO);
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("id", userId);
        start(context, intent);
    }

    public static void goFriendDetail(Context context, String userId) {
        startActivityToUserInfo(context, userId);
    }

    public static void goContactDetailSearch(Context context, String userId) {
        startActivityToUserInfo(context, userId);
    }


    public static void startActivityToTribeDetail(Activity activity, String tribeId) {
        Intent intent = new Intent(WWActions.ACTION_TRIBE_DETAIL);
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("id", tribeId);
        activity.startActivity(intent);
    }

    public static void goTribeSearch(Activity activity, String tribeId) {
        startActivityToTribeDetail(activity, tribeId);
    }


    /**
     * The add-friend screen for userId ("" to look one up); result, when there is one, is
     * AddFriendHelper's answer map (status, question ...), each entry an extra of its own key.
     */
    public static void startActivityToAddFriend(Context context, String userId, Map<String, String> result) {
        Intent intent = new Intent(WWActions.ACTION_ADD_FRIEND);
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("id", userId);
        if (result != null) {
            for (Map.Entry<String, String> entry : result.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        start(context, intent);
    }

    /** Looks key up on the network: the add-friend screen searching for it. */
    public static void goNetSearch(Context context, String key) {
        startActivityToAddFriend(context, key, null);
    }


    /** The contacts screen (hosts ContactsFrag). */
    public static void goWWContactActivity(Context context) {
        context.startActivity(new Intent(context, WWContactActivity.class));
    }

    public static void goFriendGroup(Context context) {
        Intent intent = new Intent(WWActions.ACTION_GROUP);
        intent.setPackage(AppUtil.getPackageName());
        start(context, intent);
    }

    public static void goStarnger(Context context) {
        Intent intent = new Intent(WWActions.ACTION_STRANGER);
        intent.setPackage(AppUtil.getPackageName());
        start(context, intent);
    }

    public static void goNewFriend(Context context) {
        start(context, new Intent(context, NewFriendActivity.class));
    }

    public static void goMobileContactActivity(Context context) {
        start(context, new Intent(context, MobileContactActivity.class));
    }

    public static void goTribeList(Context context) {
        start(context, new Intent(context, TribeChatListActivity.class));
    }


    /** The full-text search (contacts, conversations, tribes). */
    public static void goSearch(Context context) {
        start(context, new Intent(context, AllSearchActivity.class));
    }

    /** All contacts to search in; a tap opens the contact's detail. */
    public static void goContactMoreSearch(Context context, String key) {
        startSearch(context, SearchActivity.allcontact, GotoDetailSearchClickCallBack.class, null);
    }

    /** Tribes to search in; a tap opens the tribe's detail. */
    public static void goTribeMoreSearch(Context context, String key) {
        startSearch(context, SearchActivity.onlyTrible, GotoDetailSearchClickCallBack.class, null);
    }

    /** Conversations are searched in the full-text search. */
    public static void goConversationMoreSearch(Context context, String key) {
        goSearch(context);
    }

    public static void goWWEggshell(Context context) {
        start(context, new Intent(context, WWEggShellActivity.class));
    }


    /** The contacts to forward data to. */
    public static void goShareByWW(Context context, ExecuteOriginalData data) {
        Intent intent = new Intent(context, ShareContactActivity.class);
        intent.putExtra(CommandCallBackCreator.EXECUTE_ORIGINAL_DATA, data);
        intent.putExtra("call_back", WWShareCallBack.class);
        start(context, intent);
    }

    public static void goSearchForShare(Context context, ExecuteOriginalData data) {
        startSearch(context, SearchActivity.allcontact, WWShareCallBack.class, data);
    }

    /** The tribes to forward data to. */
    public static void goShareByTribleContact(Context context, ExecuteOriginalData data) {
        startSearch(context, SearchActivity.onlyTrible, WWShareCallBack.class, data);
    }

    /**
     * SearchActivity with presenter type (0 common, 1 all contacts, 2 tribes) and the class of
     * the callback a tap runs.
     */
    private static void startSearch(Context context, int type, Class<? extends ICommandCallBack> callBack,
                                    ExecuteOriginalData data) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(CommandCallBackCreator.EXECUTE_ORIGINAL_DATA, data);
        intent.putExtra(SearchActivity.TYPE, type);
        intent.putExtra("call_back", callBack);
        start(context, intent);
    }


    /** My QR code: my name and avatar, and the code of my contact page. */
    public static void goQrActivity(Context context) {
        String userId = WXAliContext.getInstance().getUserId();
        String qrContent = QrConstant.QR_MA_PREFIX + Uri.encode(QrConstant.QR_USER_PREFIX + userId);
        Intent intent = new Intent();
        intent.setClass(context, QrActivity.class);
        intent.putExtra(QrConstant.QR_TITLE, "我的二维码");
        intent.putExtra(QrConstant.QR_PROFILE_NAME, userId);
        intent.putExtra(QrConstant.QR_PROFILE_PIC, WXAliContext.getHeadPath());
        intent.putExtra(QrConstant.QR_PROFILE_QR, QrConstant.QR_HTTP_IMG + Uri.encode(qrContent));
        start(context, intent);
    }

    /** The host's scanner. */
    public static void goMaActivity(Context context) {
        Nav.from(context).to(Uri.parse(URL_SCAN));
    }

    public static void goWWPCLoginSetting(Context context) {
        start(context, new Intent(context, WWPCLoginSettingActivity.class));
    }

    /** The host's help page on messages that do not arrive. */
    public static void goWWMsgException(Context context) {
        Nav.from(context).to(Uri.parse(URL_MSG_EXCEPTION));
    }

    /** The host's work bench, for the fixed notification. */
    public static Intent getWorkBenchIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_WORK_BENCH));
        intent.setPackage(AppUtil.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /** The dialog telling the user another device logged in; started from the application. */
    public static void goForceLogoutActivity(Context context) {
        start(context, new Intent(context, ForceLogoutDialogActivity.class));
    }

    /** The cloud-message password prompt; its result comes back to activity's onActivityResult. */
    public static void goCloudMessageAuthForResult(Activity activity) {
        Intent intent = new Intent(activity, CloudMessageAuthActivity.class);
        activity.startActivityForResult(intent, REQUEST_CLOUD_MESSAGE_AUTH);
    }


    /**
     * The host's photo picker; the picked photos come back as PhotoPickBroadcastManager
     * broadcasts.
     */
    public static void goPhotoChooseActivity(Activity activity) {
        Nav.from(activity).to(Uri.parse(URL_PHOTO_PICKER));
    }

    /**
     * The host's viewer of urls (each with its size in sizes), opened at index.
     */
    public static void goPhotoPreViewActivity(Context context, ArrayList<String> urls,
                                              ArrayList<TopicLocaL.TargetSize> sizes, int index) {
        Uri.Builder builder = Uri.parse(URL_PHOTO_PREVIEW).buildUpon();
        builder.appendQueryParameter("index", String.valueOf(index));
        for (int i = 0; i < urls.size(); i++) {
            builder.appendQueryParameter("url", urls.get(i));
            builder.appendQueryParameter("size", sizes.get(i).mTargetw + "x" + sizes.get(i).mTargeth);
        }
        Nav.from(context).to(builder.build());
    }

    /** The host's map at a location message's point. */
    public static void goPositionActivity(Context context, double latitude, double longitude) {
        Uri uri = Uri.parse(URL_POSITION).buildUpon()
                .appendQueryParameter("latitude", String.valueOf(latitude))
                .appendQueryParameter("longitude", String.valueOf(longitude))
                .build();
        Nav.from(context).to(uri);
    }

    /** A context that is not an activity (the application) starts the screen in a new task. */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
