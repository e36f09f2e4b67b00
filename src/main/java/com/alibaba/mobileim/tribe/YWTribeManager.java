/*
 * Declares the tribe operations of the tribe service: reading tribes and members, creating,
 * joining, leaving and disbanding tribes, changing members' roles and nicks, message settings, and
 * tribe system messages. Most calls take an IWxCallback and report their result through it.
 * getTribe and getAllTribes return their result directly. Tribes are addressed by their long id,
 * except the block and alert settings, which take the YWTribe itself.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;

import java.util.List;

/**
 * The tribe operations with user ids as Strings; IYWTribeService documents each of them and adds
 * the IYWContact forms.
 */
public interface YWTribeManager {

	void accept(IWxCallback callback, long tribeId, String userId);

	void clearTribeSystemMessages(long tribeId);

	void getTribeSystemMessages(IWxCallback callback);

	void addTribeListener(IYWTribeChangeListener tribeChangeListener);

	void removeTribeListener(IYWTribeChangeListener tribeChangeListener);

	void modifyTribeInfo(IWxCallback callback, long tribeId, String tribeName, String tribeNotice);

	void updateTribeSystemMessage(YWMessage systemMessage);

	void getTribesMsgRecSettingsFromServer(List<Long> tribeIds, int SettingType, IWxCallback callback);

	/**
	 * Returns at once with no callback, while getTribeFromServer reports its result only through
	 * callback.
	 */
	YWTribe getTribe(long tribeId);

	void getTribeFromServer(IWxCallback callback, long tribeId);

	void getTribeMemberNickFromServer(long tribeId, List<String> memberUserIds, String userAppKey,
			IWxCallback callback);

	/**
	 * Older form that takes the notice as its own argument; the YWTribeCreationParam form carries
	 * the name, type, users and extra properties, and CreateTribeActivity puts the notice among
	 * those properties as "bulletin".
	 */
	@Deprecated
	void createTribe(IWxCallback callback, String tribeName, String notice, List<String> user_ids);

	void createTribe(IWxCallback callback, YWTribeCreationParam params);

	void exitFromTribe(IWxCallback callback, long tribeId);

	void inviteMembers(IWxCallback callback, long tribeId, List<String> user_ids);

	void joinTribe(IWxCallback callback, long tribe_id);

	void blockTribe(YWTribe tribe, IWxCallback callback);

	void unblockTribe(YWTribe tribe, IWxCallback callback);

	void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback callback);

	void blockAtMessage(YWTribe tribe, IWxCallback callback);

	void unblockAtMessage(YWTribe tribe, IWxCallback callback);

	void getMembers(IWxCallback callback, long tribeId);

	void getMembersFromServer(IWxCallback callback, long tribeId);

	/**
	 * Like getTribe, returns directly, while getAllTribesFromServer answers through its callback;
	 * TribeContactsFragment shows this result first and the callback's list after it.
	 */
	List<YWTribe> getAllTribes();

	void getAllTribesFromServer(IWxCallback callback);

	void setMemberRole(IWxCallback callback, long tribeId, String userId, int role);

	void setTribeManager(IWxCallback callback, long tribeId, String user_id);

	void cancelTribeManager(IWxCallback callback, long tribeId, String user_id);

	void expelMember(IWxCallback callback, long tribeId, String user_id);

	void modifyTribeUserNick(long tribeId, String tribeUserAppKey, String tribeUserId, String nickName,
			IWxCallback callback);

	void getMySelfInfoInTribe(long tribeId, IWxCallback callback);

	/**
	 * The check mode may be given as a YWTribeCheckMode or as a plain int, and in both forms
	 * securityAnswer travels with it.
	 */
	void modifyTribeCheckMode(IWxCallback callback, long tribe_id, YWTribeCheckMode mode, String securityAnswer);

	void modifyTribeCheckMode(IWxCallback callback, long tribe_id, int mode, String securityAnswer);

	/**
	 * Joins with a check mode and an answer; the two-argument joinTribe passes neither.
	 */
	void joinTribe(IWxCallback callback, long tribe_id, YWTribeCheckMode mode, String securityAnswer);

	void disbandTribe(IWxCallback callback, long tribe_id);
}
