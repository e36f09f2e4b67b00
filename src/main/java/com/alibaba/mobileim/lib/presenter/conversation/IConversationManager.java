/*
 * Contract for the conversation manager: lookup and listing, unread counts and mark-read, paged
 * loading of recent conversations and messages, pin state, temporary and custom conversations,
 * removal, and AMP child tribe queries. It also holds the registries for push, P2P, tribe, misc,
 * unread, batch cloud sync, message lifecycle and blacklist-send listeners, plus the broadcast
 * action and intent extra keys used with unread counts and conversations.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.IYWMiscMsgListener;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager;

import java.util.List;
import java.util.Set;

public interface IConversationManager {

	/**
	 * Broadcast action and the extra key that carries the unread count.
	 */
	public static final String WXUNREADCOUNTACTION = "com.alibaba.mobileim.wxUnreadCountAction";
	public static final String WXUNREADCOUNT = "wxUnreadCount";

	/**
	 * Intent extra keys for conversation type, user id, conversation id and message.
	 */
	public static final String EXTRA_CONVERSATION_TYPE = "conversation_type";
	public static final String EXTRA_USERID = "extraUserId";
	public static final String EXTRA_CONVERSATIONID = "extraCvsId";
	public static final String EXTRA_MSG = "extraMsg";

	/**
	 * 标记所有的消息已读，即清空未读数
	 */
	void markAllReaded();
	/**
	 * 获取conversationId对应的会话
	 */
	YWConversation getConversation(String conversationId);

	/**
	 * Total unread messages across all conversations.
	 */
	int getTotalUnreadMsgCount();

	List<YWConversation> getConversationList();

	/**
	 * Single and list overloads clear unread state for the given conversations only, unlike
	 * markAllReaded.
	 */
	void markAllRead(YWConversation conversation);

	void markAllRead(List<YWConversation> conversation);

	/**
	 * count limits how many conversations are returned; isIncludeTribe and preLoad shape the
	 * query, and the result comes through requestCallback.
	 */
	void getRecentConversations(int count, boolean isIncludeTribe,boolean preLoad,final IWxCallback requestCallback);

	void getLatestConversationMessages(IWxCallback callback);

	/**
	 * Loads the next page after the ones already returned, reported through the callback.
	 */
	void loadMoreConversations(IWxCallback callback);

	void loadRecentConversationMessages(int count, IWxCallback callback);

	/**
	 * Merges the given conversation models into the manager's set.
	 */
	void mergeConversations(List<ConversationModel> conversations);

	/**
	 * Pins or unpins one conversation; the outcome comes through the callback.
	 */
	void setTop(YWConversation conversation, boolean isTop,
                         IWxCallback callback);

	/**
	 * Tribe-specific operations go through this separate manager.
	 */
	IXTribeConversationManager getIXTribeConversationMgr();

	/**
	 * 请求创建一个临时的Conversation
	 * @param targetId 聊天对象的ID
	 */
	YWConversation createTempConversation(String targetId, int conversationType);

	/**
	 * 添加Conversation的消息监听
	 * @param listener
	 */
	void addListener(IYWConversationListener listener);

	/**
	 * 移除Conversation消息监听
	 * @param listener
	 */
	void removeListener(IYWConversationListener listener);

	/**
	 * 添加IYWPushListener到管理器
	 *
	 */
	void addConversationListener(final IYWPushListener listener);

	/**
	 * 从管理器移除一个IYWPushListener
	 *
	 */
	void removeConversationListener(final IYWPushListener listener);

	/**
	 * 添加IYWP2PPushListener到管理器
	 *
	 * @param listener
	 */
	void addP2PPushListener(final IYWP2PPushListener listener);

	/**
	 * 从管理器移除一个IYWP2PPushListener
	 *
	 * @param listener
	 */
	void removeP2PPushListener(final IYWP2PPushListener listener);

	/**
	 * 添加IYWTribePushListener到管理器
	 *
	 * @param listener
	 */
	void addTribePushListener(final IYWTribePushListener listener);

	/**
	 * 从管理器移除一个IYWTribePushListener
	 *
	 * @param listener
	 */
	void removeTribePushListener(final IYWTribePushListener listener);

	void addMiscMsgListener(final IYWMiscMsgListener listener);

	void removeMiscMsgListener(final IYWMiscMsgListener listener);

	/**
	 * 添加会话未读消息数变更监听
	 * @param listener
	 */
	void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);
	
	/**
	 * 移除会话未读消息数变更监听
	 * @param listener
	 */
	void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

	/**
	 * Gives the registered unread listeners as a Set, so one listener instance appears at most
	 * once.
	 */
	Set<IYWConversationUnreadChangeListener> getTotalConversationUnreadChangeListeners();
	
	
	/**添加和移除一个会话批量云同步监听
	 */
	void addBatchCloudMessageListener(
			IBatchCloudMessageListener batchCloudMessageListener);

	/**
	 * Removes a listener registered by addBatchCloudMessageListener.
	 */
	void removeBatchCloudMessageListener(IBatchCloudMessageListener
			batchCloudMessageListener);
	
	/**
	 * 获取会话读取时间戳
	 */
	long getConversationReadTimeStamp(IMsg anchorMsg,String conversationId);

	/**
	 * 获取新消息通知的监听
	 */
	IYWMessageLifeCycleListener getMessageLifeCycleListener();

	/**
	 * 设置新消息通知的监听
	 * @param mMessageListener
	 */
	void setMessageLifeCycleListener(IYWMessageLifeCycleListener mMessageListener);

	/**
	 * 将原有的数据全部清空
	 */

	void removeAllConversation();

	/**
	 * 删除消息列表
	 * @param conversation
	 */
	void removeConversation(YWConversation conversation);

	/**
	 * 删除消息列表
	 * @param conversations
	 */
	void removeConversation(List<YWConversation> conversations);

	/**
	 * {@link IYWSendMessageToContactInBlackListListener}的get&set方法
	 */
	void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener requestSendWithoutBlackList);

	/**
	 * Counterpart of setSendMessageToContactInBlackListListener.
	 */
	IYWSendMessageToContactInBlackListListener getSendMessageToContactInBlackListListener();
	
	/**
	 * 更新一个自定义会话
	 */
	boolean updateCustomConversation(YWCustomConversationUpdateModel updateModel);

	/**
	 * Same update model as updateCustomConversation, applied to custom view conversations; the
	 * boolean reports success.
	 */
	boolean updateCustomViewConversation(YWCustomConversationUpdateModel updateModel);

		/**
	 * 删除会话
	 *
	 * @param conversationId 会话id
	 */
	void removeConversation(String conversationId);


	/**
	 *
	 * 删除AMP的子群消息会话
	 * */
	void removeAmpConversation(YWConversation conversation);

	/**
	 *
	 * 根据主群id查询子群信息
	 * */
	List<YWConversation> loadAMPChildTribeConversationFromVirtualCcode(String virtualCcode);

	/**
	 * Lists child AMP tribe conversations for a parent virtual code, alongside the loading variant
	 * loadAMPChildTribeConversationFromVirtualCcode.
	 */
	List<YWConversation> getChildAmpTrileConversationList(String virtualCcode);


}
