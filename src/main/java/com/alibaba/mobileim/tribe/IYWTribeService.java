package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.List;

public interface IYWTribeService extends YWTribeManager {

	/**
	 * @param tribeId
	 * @param tribeUser
	 * @param callback
	 */
	void accept(long tribeId, IYWContact tribeUser, IWxCallback callback);
	
	/**
	 * The two accept overloads differ in argument order as well as type. The String-id form
	 * inherited from YWTribeManager takes the callback first; the contact form takes it last.
	 * setTribeManager, cancelTribeManager, expelMember and inviteMembers split the same way, so
	 * check the order when choosing an overload.
	 */
	@Override
	void accept(IWxCallback callback, long tribeId, String userId);

	/**
	 * 修改群内的可见昵称
	 * 
	 * @param tribeId  群操作目标群Id，必须已经在登陆用户的群内
	 * @param tribeUser  IYWContact类型 其中user id和user app_key 的属性
	 * @param nickname 群内显示给其他群成员的可见昵称
	 * @param callback
	 */
	void modifyTribeUserNick(long tribeId, IYWContact tribeUser, String nickname, IWxCallback callback);

	/**
	 * 清空登录用户所有群通知接口
	 */
	void clearTribeSystemMessages();

	/**
	 * Clears the system messages of one tribe only. The no-argument overload above clears them for
	 * every tribe of the logged-in user. Neither takes a callback, so the caller never hears of a
	 * failure.
	 */
	@Override
	void clearTribeSystemMessages(long tribeId);

	/**
	 * @param callback
	 *            return wxCallback.onSuccess(List<YWMessage> systemMessages)
	 */
	@Override
	void getTribeSystemMessages(IWxCallback callback);

	/**
	 * 添加群监听器，当群信息更新时收到通知
	 * 
	 * @param tribeChangeListener
	 */
	@Override
	void addTribeListener(IYWTribeChangeListener tribeChangeListener);
	
	/**
	 * 删除群监听器
	 * 
	 * @param tribeChangeListener
	 */
	@Override
	void removeTribeListener(IYWTribeChangeListener tribeChangeListener);

	/**
	 * 修改群信息
	 * 
	 * @param tribeId
	 *            群id
	 * @param tribeName
	 *            群名
	 * @param tribeNotice
	 *            群公告
	 */
	@Override
	void modifyTribeInfo(IWxCallback callback, long tribeId, String tribeName, String tribeNotice);

	/**
	 * 设置群管理员
	 * 
	 * @param tribeId
	 * @param contact
	 */
	public void setTribeManager(long tribeId, IYWContact contact,
			IWxCallback callback);

	/**
	 * 取消群管理员
	 * 
	 * @param tribeId
	 * @param contact
	 */
	void cancelTribeManager(long tribeId, IYWContact contact,
			IWxCallback callback);

	/**
	 * 踢群成员
	 * 
	 * @param tribeId
	 * @param contact
	 * @param callback
	 */
	void expelMember(long tribeId, IYWContact contact, IWxCallback callback);

	/**
	 * 更新群系统消息
	 * 
	 * @param systemMessage
	 */
	@Override
	void updateTribeSystemMessage(YWMessage systemMessage);

	/**
	 * 从服务端拉取群消息接收设置
	 * @param callback
	 */
	@Override
	void getTribesMsgRecSettingsFromServer(List<Long> tribeIds,
			int SettingType, IWxCallback callback);

	/**
	 * 根据群ID,获取该群的{@link YWTribe}对象
	 * 
	 * @param tribeId
	 * @return {@link YWTribe}
	 */
	@Override
	YWTribe getTribe(long tribeId);

	/**
	 * 从服务端获取群信息
	 * 
	 * @param callback
	 *            return wxCallback.onSuccess(WXTribeInfo);
	 */
	@Override
	void getTribeFromServer(IWxCallback callback, long tribeId);

	/**
	 * 获取群成员的群内可见昵称
	 * 
	 * @param tribeId  群Id，必须已经在登陆用户的群内
	 * @param tribeUserIds  群内用户的集合
	 * @param callback
	 */
	void getTribeMemberNickFromServer(long tribeId, List<IYWContact> tribeUserIds,
			IWxCallback callback);

	/**
	 * 获取群成员的群内可见昵称
	 * 
	 * @param tribeId  群Id，必须已经在登陆用户的群内
	 * @param memberUserIds  List<String> 群内用户的userId 的集合的list
	 * @param userAppKey  用户的appKey
	 * @param callback
	 */
	@Override
	void getTribeMemberNickFromServer(long tribeId, List<String> memberUserIds, String userAppKey,
			IWxCallback callback);
	
	/**
	 * 创建一个群组接口
	 * 
	 * @param callback
	 *            return wxCallback.onSuccess(wxTribe)
	 * @param tribeName
	 *            群名称
	 * @param notice
	 *            群公告
	 * @param user_ids
	 *            用户集合 需要加群的成员id集合
	 * @deprecated use {@link #createTribe(IWxCallback, YWTribeCreationParam)}
	 */
	@Override
	@Deprecated
	void createTribe(IWxCallback callback, String tribeName, String notice,
			List<String> user_ids);
	
	/**
	 * 创建一个群组接口
	 * 
	 * @param callback
	 * @param params
	 */
	@Override
	void createTribe(IWxCallback callback, YWTribeCreationParam params);

	/**
	 * 退出群组接口
	 * 
	 * @param callback
	 *            return wxCallback.onSuccess();
	 * @param tribeId
	 *            群id，希望退出的群id 必须是已经在用戶已加入得到群里的
	 */
	@Override
	void exitFromTribe(IWxCallback callback, long tribeId);

	/**
	 * 邀请其它人加入群服务接口
	 * 
	 * @param callback
	 *            return wxCallback.onSuccess();
	 * @param tribeId
	 *            群id
	 * @param user_ids
	 *            需要加群的成员id集合
	 */
	@Override
	void inviteMembers(IWxCallback callback, long tribeId,
			List<String> user_ids);
	
	/**
	 * 邀请其它人加入群服务接口
	 * 
	 * @param tribeId
	 * @param tribeUsers
	 * @param callback
	 */
	void inviteMembers(long tribeId, List<IYWContact> tribeUsers,
			IWxCallback callback);
	
	/**
	 * 邀请其它人加入群服务接口
	 * 
	 * @param tribeId
	 * @param tribeUsers
	 * @param callback
	 * @param tribeType
	 */
	void inviteMembers(long tribeId, List<IYWContact> tribeUsers,
			IWxCallback callback, YWTribeType tribeType);
	
	/**
	 * String-id counterpart of the contact-based inviteMembers that takes a tribe type. It is not
	 * inherited from YWTribeManager. As with the other String-id methods the callback comes first,
	 * while the contact form puts it just before tribeType.
	 */
	void inviteMembers(IWxCallback callback, long tribeId, List<String> user_ids,
			YWTribeType tribeType);

	/**
	 * 用户加入群接口,申请加入群组
	 * 
	 * @param callback
	 *            return wxCallback.onSuccess();
	 * @param tribe_id
	 *            想要加入的群id
	 */
	@Override
	void joinTribe(IWxCallback callback, long tribe_id);

	/**
	 * 屏蔽群消息推送
	 * 
	 * @param tribe
	 * @param callback
	 *            onsuccess 表示成功 ， onerror(result) 返回错误信息
	 */
	@Override
	void blockTribe(YWTribe tribe,
			IWxCallback callback);

	/**
	 * 恢复群消息推送
	 * 
	 * @param tribe
	 * @param callback
	 *            onsuccess 表示成功 ， onerror(result) 返回错误信息
	 */
	@Override
	void unblockTribe(YWTribe tribe,
			IWxCallback callback);

	/**
	 * 接收群消息，但不在系统托盘提示
	 * 
	 * @param tribe
	 * @param callback
	 *            onsuccess 表示成功 ， onerror(result) 返回错误信息
	 */
	@Override
	void receiveNotAlertTribeMsg(YWTribe tribe,
			IWxCallback callback);

	/**
	 * 屏蔽群的@消息
	 * 
	 * @param tribe
	 * @param callback
	 *            onsuccess 表示成功 ， onerror(result) 返回错误信息
	 */
	@Override
	void blockAtMessage(YWTribe tribe,
			IWxCallback callback);

	/**
	 * 接收群的@消息
	 * 
	 * @param tribe
	 * @param callback
	 *            onsuccess 表示成功 ， onerror(result) 返回错误信息
	 */
	@Override
	void unblockAtMessage(YWTribe tribe,
			IWxCallback callback);
	
	/**
	 * 获取指定群的成员列表
	 * 
	 * @param tribeId
	 *            群id
	 * @param callback
	 */
	@Override
	void getMembers(IWxCallback callback, long tribeId);

	/**
	 * 从服务端拉取群成员列表
	 * 
	 * @param tribeId
	 *            群id
	 * @param callback
	 */
	@Override
	void getMembersFromServer(IWxCallback callback, long tribeId);

	/**
	 * 获取群列表
	 * 
	 * @return 群列表
	 */
	@Override
	List<YWTribe> getAllTribes();

	/**
	 * 从服务端拉取所有群信息
	 * 
	 * @param callback
	 */
	@Override
	void getAllTribesFromServer(IWxCallback callback);

	/**
	 * 设置群成员的角色
	 * 
	 * @param callback
	 *            return wxCallback.onSuccess();
	 * @param tribeId
	 *            群id
	 * @param userId
	 *            群成员id
	 * @param role
	 *            角色
	 */
	@Override
	void setMemberRole(IWxCallback callback,long tribeId,String userId,int role);

	/**
	 * 设置群成员为管理员
	 * 
	 * @param callback
	 *            return wxCallback.onSuccess();
	 * @param tribeId
	 * @param user_id
	 */
	@Override
	void setTribeManager(IWxCallback callback, long tribeId,
			String user_id);

	/**
	 * 取消设置群成员为管理员 ，从群的管理员集合中取消管理员
	 * 
	 * @param callback
	 *            return wxCallback.onSuccess();
	 * @param tribeId
	 *            群id
	 * @param user_id
	 *            需要解除的群成员id
	 */
	@Override
	void cancelTribeManager(IWxCallback callback,
			long tribeId, String user_id);

	/**
	 * 踢掉群内用户
	 * 
	 * @param callback
	 *            return wxCallback.onSuccess();
	 * @param tribeId
	 *            群id
	 * @param user_id
	 *            踢掉的用户id
	 */
	@Override
	void expelMember(IWxCallback callback, long tribeId,
			String user_id);

	/**
	 * 群成员修改自己的群内昵称
	 * 
	 * @param tribeId
	 * @param tribeUserAppKey 登录用户的appKey
	 * @param tribeUserId  登录用户的userId（明文）
	 * @param nickName
	 * @param callback return:  callback.onSuccess();
	 */
	@Override
	void modifyTribeUserNick(long tribeId, String tribeUserAppKey, String tribeUserId,
			String nickName, IWxCallback callback);
	
	/**
	 * 获取自己在群中的信息接口
	 * 
	 * @param tribeId
	 *            群id
	 * @param callback
	 *            return wxCallback.onSuccess()
	 */
	@Override
	void getMySelfInfoInTribe(long tribeId, IWxCallback callback);

	/*
	 * 修改群验证方式
	 * 
	 * @param 群id
	 */
	@Override
	void modifyTribeCheckMode(IWxCallback callback, long tribe_id,YWTribeCheckMode mode,
			String securityAnswer);
	
	/*
	 * 修改群验证方式 
	 * 
	 * @param 群id
	 */
	@Override
	void modifyTribeCheckMode(IWxCallback callback, long tribe_id, int mode,
			String securityAnswer);
	
	/** 修改群的云记录开关
	 * 
	 * @param tribe_id
	 *            群id
	 * @param openFlag
	 *            开关标志
	 */
	void modifyTribeCloudRecentMsgsFlag(IWxCallback callback, long tribe_id, boolean openFlag);
	
	/**
	 * 按验证方式申请加入群
	 */
	@Override
	void joinTribe(IWxCallback callback, long tribe_id, YWTribeCheckMode mode,
			String securityAnswer);
	
	/** 
	 * 解散该群
	 * @param callback
	 *            return wxCallback.onSuccess()
	 * @param tribe_id
	 *            所要解散的群ID
	 * */
	@Override
	void disbandTribe(IWxCallback callback, long tribe_id);
}
