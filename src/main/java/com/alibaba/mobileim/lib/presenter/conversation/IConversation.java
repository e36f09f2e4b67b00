/*
 * Contract shared by conversation kinds: type queries, message reset and update, load
 * cancellation, unread listeners, sync switch, read timestamp, name and member lids. Send results
 * are reported as codes counted up from ERROR_CODE_BASE, and list membership changes are pushed
 * through IConversationListListener.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;

public interface IConversation {

    /**
     * Send result codes run 100 to 103: success is 100, blacklisted target 101, unfollowed public
     * account 102, invalid message 103.
     */
    public static final int ERROR_CODE_BASE = 100;
    public static final int SEND_MSG_SUCCESS = ERROR_CODE_BASE;
    public static final int SEND_MSG_ERROR_BLACKLIST_TARGET = ERROR_CODE_BASE + 1;
    public static final int SEND_MSG_ERROR_NOTFLLOWED_PUBLIC_ACCOUNT = ERROR_CODE_BASE + 2;
    public static final int SEND_MSG_INVALID = ERROR_CODE_BASE + 3;

    YWConversationType getConversationType();

    boolean isP2PConversation();

    void sendInputStatus(WXType.WXInpuState inputStatus);
    /**
     * 获取该会话的id
     */
    String getConversationId();
    /**
     * 重置会话中的对应id的msg
     */
    void resetMessage(YWMessage msg);
    /**
     * 通过回调方法通知到调用这，数据库message更新完成
     * @param message
     */
    void updateMessage(Message message,boolean notifyUI);

    /**
     * 取消消息加载
     */
    void cancelLoadMessage(String owner, Object tag,
                           final IWxCallback callback);

    /**
     * Unread listeners are added and removed one at a time; each add needs a matching remove.
     */
    void addUnreadCountChangeListener(
            IUnreadCountChangeListener listener);


    void removeUnreadCountChangeListeners(
            IUnreadCountChangeListener listener);

    /**
     * The callback reports the result of switching sync on or off.
     */
    void setSyncState(boolean allowSync, IWxCallback callback);

    /**
     * 设置和获取读时间戳
     */
    long getMsgReadTimeStamp();

    void setMsgReadTimeStamp(long timeStamp);

	/*
	获取当前Conversation的名称
	 */
    String getConversationName();

    /**
     * 获取Conversation中的所有联系人lid
     */
    String[] getContactLids();

    /**
     * Called when a conversation enters or leaves the conversation list.
     */
    public interface IConversationListListener {
        void onSelfAdded(IConversation conversation);

        void onSelfRemoved(IConversation conversation);
    }

}
