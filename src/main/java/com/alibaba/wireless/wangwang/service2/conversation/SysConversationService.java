/*
 * Looks up two custom system conversations through the ITSYKit's conversation service: the
 * friend-request one under the id "sysfrdreq" and the tribe-request one under "sysTribe". It also
 * reports or clears the friend-request unread count. As an ILoginCallback it attaches one shared
 * message listener to both conversations after a successful login. It detaches that listener when
 * logging in starts or the connection is forcibly dropped. Each accessor yields null or 0 when the
 * kit has no conversation service or the conversation does not exist.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.ITSYKit;
import com.alibaba.wireless.wangwang.service2.TSYKit;

public class SysConversationService implements ISysConversationService,ILoginCallback{
    /**
     * Process-wide instance bound to TSYKit.getInstance(); the public constructor lets another
     * ITSYKit be supplied instead.
     */
    private static final SysConversationService instance = new SysConversationService(TSYKit.getInstance());
    private ITSYKit tsyKit;

    public static SysConversationService getInstance() {
        return instance;
    }

    public SysConversationService(ITSYKit tsyKit){
        this.tsyKit = tsyKit;
    }

    /**
     * One listener object is reused for both conversations, so removeMessageListener receives the
     * same reference that addMessageListener did.
     */
    private IYWMessageListener messageListener = new IYWMessageListener() {
        @Override
        public void onItemComing() {

        }
        @Override
        public void onItemUpdated() {
        }

        @Override
        public void onInputStatus(byte status) {

        }
    };

    @Override
    public YWConversation getFriendReqConversation(){
        IYWConversationService conversationService = tsyKit.getYWConversationService();
        if (conversationService != null) {
            return conversationService.getCustomConversationByConversationId("sysfrdreq");
        }
        return null;
    }

    @Override
    public int getFriendReqCount() {
        // Goes through getFriendReqConversation, so a missing service and a missing conversation
        // both give a count of 0.
        YWConversation conversation = getFriendReqConversation();
        if(conversation != null){
            return conversation.getUnreadCount();
        }
        return 0;
    }

    @Override
    public void markFriendReqReaded() {
        // The service is fetched here as well as inside getFriendReqConversation because
        // markReaded is called on it directly.
        IYWConversationService conversationService = tsyKit.getYWConversationService();
        if (conversationService != null) {
            YWConversation friendRequestConversation = getFriendReqConversation();
            if(friendRequestConversation != null){
                conversationService.markReaded(friendRequestConversation);
            }
        }
    }

    @Override
    public YWConversation getTribeReqConversation() {
        IYWConversationService conversationService = tsyKit.getYWConversationService();
        if (conversationService != null) {
            return conversationService.getCustomConversationByConversationId("sysTribe");
        }
        return null;
    }

    @Override
    public void onServerAddressNotify(String address) {
    }

    @Override
    public void onFail(int errCode) {
    }

    @Override
    public void onLoginSuccess(String identify, String userId) {
        // The attach step is posted through Handler_ instead of running inside the login callback
        // itself.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                YWConversation conversation = getFriendReqConversation();
                // Casts to the library's Conversation class to reach addMessageListener.
                if(conversation != null){
                    ((Conversation)conversation).addMessageListener(messageListener);
                }
                YWConversation tribeReqConversation = getTribeReqConversation();
                if(tribeReqConversation != null){
                    ((Conversation)tribeReqConversation).addMessageListener(messageListener);
                }
            }
        });
    }

    @Override
    public void onVersionNotify(String des, String url) {
    }

    @Override
    public void onForceDisconnect(byte errorCode, String identify, String des) {
        // Detaching on forced disconnect, and again in onLogining, means the next onLoginSuccess
        // attaches to conversations that no longer carry this listener.
        YWConversation conversation = getFriendReqConversation();
        if(conversation != null){
            ((Conversation)conversation).removeMessageListener(messageListener);
        }
        YWConversation tribeReqConversation = getTribeReqConversation();
        if(tribeReqConversation != null){
            ((Conversation)tribeReqConversation).removeMessageListener(messageListener);
        }
    }

    @Override
    public void onOtherPlatformLoginStateChange(int platformCode, int status, int oldStats) {
    }

    @Override
    public void onReLoginSuccess() {
    }

    @Override
    public void onEServiceStatusUpdate(byte status) {
    }

    @Override
    public void onLogining() {
        // Same detach as onForceDisconnect, done before a login starts.
        YWConversation conversation = getFriendReqConversation();
        if(conversation != null){
            ((Conversation)conversation).removeMessageListener(messageListener);
        }
        YWConversation tribeReqConversation = getTribeReqConversation();
        if(tribeReqConversation != null){
            ((Conversation)tribeReqConversation).removeMessageListener(messageListener);
        }
    }

    @Override
    public void onLogout() {
    }
}
