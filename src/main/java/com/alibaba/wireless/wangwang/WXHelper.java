/*
 * Gives static entry points for opening messaging screens and sending chat messages, handling
 * login first. startWWPage dispatches on one of the TO_WX_* constants to a private starter when
 * AppUtils reports a login. Otherwise goLogin registers a listener with AliMemberService, and
 * after login it calls startWWPage again with the same arguments. The tribe and friend detail
 * starters and sendMessage also check WXAliContext.isLogin, and if needed they wait for
 * LoginService through a LoginListenerHelper listener before acting. Messages are built as image
 * or text and handed to TalkingBussnessImp, and the result is reported to the caller's
 * UIWXResponseRunnable as "0" or an error code. requestInfo fetches trade info for the stored
 * login id.
 */
package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.service2.LoginService;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessImp;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessInterface;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.io.File;

/**
 * 阿里旺旺接入
 */
public class WXHelper {

    /**
     * These values are the toType argument of startWWPage; any value not listed here opens the
     * main page.
     */
    public static final int TO_WX_MAIN_ACTIVITY = 1;
    public static final int TO_WX_TALKING_ACTIVITY = 2;
    public static final int TO_WX_SETTINGS_ACTIVITY = 3;
    //要跳转到群组详情
    public static final int TO_WX_TRIBE_DETAIL_ACTIVITY = 4;
    //要跳转到好友详情
    public static final int TO_WX_FRIEND_DETAIL_ACTIVITY = 5;


    public static void startWWPage(Context context, String conversationId, int toType){
        startWWPage(context, conversationId, toType, null);
    }

    /**
     * conversationId is used only by the talking and detail pages, and data only by the talking
     * page; both may be null.
     */
    public static void startWWPage(Context context, String conversationId, int toType, Intent data){
        // 如果未登录，则需要先登录
        if (AppUtils.hasLogin(context)) {
            switch (toType){
                case TO_WX_MAIN_ACTIVITY:
                    startWXMainActivity(context);
                    break;
                case TO_WX_SETTINGS_ACTIVITY:
                    startWXSettingActivity(context);
                    break;
                case TO_WX_TALKING_ACTIVITY:
                    startWXTalkingActivity(context, conversationId, data);
                    break;
                case TO_WX_TRIBE_DETAIL_ACTIVITY:
                    startWWTribeDetail(context, conversationId);
                    break;
                case TO_WX_FRIEND_DETAIL_ACTIVITY:
                    startWWFriendDetai(context, conversationId);
                    break;
                default:
                    startWXMainActivity(context);
                    break;
            }
        } else {
            // Each case passes its own flag to goLogin, so the same page is attempted again after
            // login; an unknown flag is replaced by TO_WX_MAIN_ACTIVITY.
            switch(toType){
                case TO_WX_MAIN_ACTIVITY:
                    goLogin(context, TO_WX_MAIN_ACTIVITY, conversationId, data);
                    break;
                case TO_WX_TALKING_ACTIVITY:
                    goLogin(context, TO_WX_TALKING_ACTIVITY, conversationId, data);
                    break;
                case TO_WX_SETTINGS_ACTIVITY:
                    goLogin(context, TO_WX_SETTINGS_ACTIVITY, conversationId, data);
                    break;
                case TO_WX_TRIBE_DETAIL_ACTIVITY:
                    goLogin(context, TO_WX_TRIBE_DETAIL_ACTIVITY, conversationId, data);
                    break;
                case TO_WX_FRIEND_DETAIL_ACTIVITY:
                    goLogin(context, TO_WX_FRIEND_DETAIL_ACTIVITY, conversationId, data);
                    break;
                default:
                    goLogin(context, TO_WX_MAIN_ACTIVITY, conversationId, data);
                    break;
            }
        }
    }

    /**
     * The listener captures the original arguments. On success it re-enters startWWPage, which
     * then takes the logged-in branch if AppUtils.hasLogin agrees by that point.
     */
    private static void goLogin(final Context context, final int jumpFlag, final String conversationId, final Intent data){
        LoginListener listener = new DefaultLoginListener(){
            public void success() {
                WXHelper.startWWPage(context, conversationId, jumpFlag, data);
            }

            public boolean isOnlyCallback() {
                return true;
            }
        };
        AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
        aliMemberService.addLoginListener(listener);
        aliMemberService.login(true);
    }

    /**
     * Reuses the caller's intent so extras set earlier, such as "type" from the interceptor, reach
     * the talking activity. A null intent is replaced by an empty one.
     */
    private static void startWXTalkingActivity(Context context, String conversationId, Intent data) {
        if (data == null) {
            data = new Intent();
        }
        data.setAction("android.alibaba.action.TalkingActivity");
        data.putExtra("conversationId", conversationId);
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when starting an activity from a context that is not an Activity.
        data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(data);
    }

    /**
     * Starts an activity by implicit action string; the settings starter below follows the same
     * pattern.
     */
    private static void startWXMainActivity(Context context) {
        Intent intent = new Intent("android.alibaba.action.WXMainActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void startWXSettingActivity(Context context) {
        Intent intent = new Intent("android.alibaba.action.WXSettingActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到群组详情界面
     * @param context
     * @param conversationId
     */
    private static void startWWTribeDetail(final Context context, final String conversationId) {
        // This second check asks WXAliContext, which is separate from the AppUtils.hasLogin check
        // already passed in startWWPage.
        if(WXAliContext.isLogin()){
            openWWTribeDetail(context, conversationId);
        } else{
            // The listener is registered before LoginService.login() is called and opens the
            // detail page once login succeeds.
            LoginListenerHelper.getInstance().addOnlyOnceListener(new LoginStatusListener(){
                public void onLoginSuccess(String loginUserId, String successUserId) {
                    openWWTribeDetail(context, conversationId);
                }
            });
            LoginService.getInstance().login();
        }
    }

    private static void openWWTribeDetail(Context context, String conversationId){
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.TribeDetailActivity");
        // The detail activity reads the id under the key "id", not "conversationId" as the talking
        // page does.
        intent.putExtra("id", conversationId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到好友详情界面
     * @param context
     * @param conversationId
     */
    private static void startWWFriendDetai(final Context context, final String conversationId){
        if(WXAliContext.isLogin()){
            openWWFriendDetail(context, conversationId);
        } else {
            LoginListenerHelper.getInstance().addOnlyOnceListener(new LoginStatusListener(){
                public void onLoginSuccess(String loginUserId, String successUserId) {
                    openWWFriendDetail(context, conversationId);
                }
            });
            LoginService.getInstance().login();
        }
    }

    /**
     * Builds the same kind of intent as openWWTribeDetail, but with the friend detail action.
     */
    private static void openWWFriendDetail(Context context, String conversationId){
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.FriendDetailActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", conversationId);
        context.startActivity(intent);
    }


    /**
     * 发送消息接口
     * @param targetId 目标ID
     * @param mimeType 消息类型
     * @param content 消息内容
     * @param isTribe 是否是群发
     * @param uiResponseRunnable 返回回调
     */
    public static void sendMessage(final Context context,
                final String targetId, final int mimeType,final String content,
                final boolean isTribe, final UIWXResponseRunnable<String> uiResponseRunnable){
        // mimeType 1 sends content as an image file path, and any other value sends content as
        // text. isTribe only chooses between the two senders.
        if(WXAliContext.isLogin()) {
            if (isTribe) {
                sendTribeMessage(targetId, mimeType, content, uiResponseRunnable);
            } else {
                sendP2PMessage(targetId, mimeType, content, uiResponseRunnable);
            }
        }else{
            LoginService.getInstance().login();
            // After a successful login, the same isTribe branch runs with the captured arguments.
            LoginListenerHelper.getInstance().addOnlyOnceListener(new LoginStatusListener(){
                public void onLoginSuccess(String loginUserId, String successUserId) {
                    super.onLoginSuccess(loginUserId, successUserId);
                    if (isTribe) {
                        sendTribeMessage(targetId, mimeType, content, uiResponseRunnable);
                    } else {
                        sendP2PMessage(targetId, mimeType, content, uiResponseRunnable);
                    }
                }
            });
        }
    }

    /**
     * For images, content is the file path. It is used as both source and preview, with fixed
     * 200x200 size, "png" type, and the file length cast to int as size. A missing file gives a
     * length of 0.
     */
    private static void sendP2PMessage(final String targetId, final int mimeType, final String content
            , final UIWXResponseRunnable<String> uiResponseRunnable){
        Message messageModel;
        if (1 == mimeType) {
            File file = new File(content);
            messageModel = (Message) YWMessageChannel.createImageMessage(content, content, 200, 200, (int)file.length(), "png", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
        } else {
            messageModel = (Message) YWMessageChannel.createTextMessage(content);
        }

        final Message finalMessageModel = messageModel;
        // The message is built on the calling thread. Creating the conversation and sending happen
        // in a Runnable posted to Handler_.
        Handler_.getInstance().post(new Runnable(){
            @Override
            public void run() {
                YWConversation ywConversation = ConversationFactory.createConversation(targetId);
                TalkingBussnessInterface bussnessInterface = new TalkingBussnessImp();
                bussnessInterface.sendMessage(ywConversation, finalMessageModel, true,
                        new TalkingPresenter.SendMessageStateNotify(new WWUICallback() {
                            @Override
                            public void onStart(Object conversationId) {
                                // dont need to do sth.
                            }

                            @Override
                            public void onSuccess(Object conversationId) {
                                // Success reports the fixed string "0" instead of any id from the
                                // send.
                                uiResponseRunnable.onSuccess("0");
                            }

                            @Override
                            public void onFail(Object conversationId, int code, String info) {
                                uiResponseRunnable.onFail(code, info);
                            }
                        }));
            }
        });

    }

    /**
     * Builds the message exactly as sendP2PMessage does, but creates the conversation and sends on
     * the calling thread, without posting to Handler_.
     */
    private static void sendTribeMessage(final String targetId, final int mimeType, final String content,
                                  final UIWXResponseRunnable<String> uiResponseRunnable){
        Message messageModel;
        if (1 == mimeType) {
            File file = new File(content);
            messageModel = (Message) YWMessageChannel.createImageMessage(content, content, 200, 200, (int)file.length(), "png", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
        } else {
            messageModel = (Message) YWMessageChannel.createTextMessage(content);
        }

        YWConversation ywConversation = ConversationFactory.createConversation(targetId);
        TalkingBussnessInterface bussnessInterface = new TalkingBussnessImp();
        bussnessInterface.sendMessage(ywConversation, messageModel, true,
                new TalkingPresenter.SendMessageStateNotify(new WWUICallback() {
                    @Override
                    public void onStart(Object conversationId) {
                        // dont need to do sth.
                    }

                    @Override
                    public void onSuccess(Object conversationId) {
                        uiResponseRunnable.onSuccess("0");
                    }

                    @Override
                    public void onFail(Object conversationId, int code, String info) {
                        uiResponseRunnable.onFail(code, info);
                    }
                }));
    }

    /**
     * 请求当前登录用户的交易信息
     * @param responseListener
     */
    public static void requestInfo(NetDataListener responseListener){
        // The stored login id gets the Ali prefix before the trade info request, and
        // responseListener receives the result.
        String id = LoginStorage.getInstance().getLoginId();
        WWRequestApi.requestTradeInfo(WXAliUtil.getNameWithAliPrefix(id), responseListener);
    }
}
