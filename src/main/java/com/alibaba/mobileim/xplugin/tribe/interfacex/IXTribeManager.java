package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.tribe.IYWTribeService;

import java.util.Map;

/**
 * The tribe service with what the rest of the SDK needs beside the app's calls. User ids here are
 * long ids (with prefix) unless a method says otherwise.
 */
public interface IXTribeManager extends IYWTribeService {

	/**
	 * Binds the service to the account; called once, after which the other calls work.
	 */
	void setCurrentAccount(YWAccount ywAccount);

	void modifyTribeHeadImage(long tid, String url, IWxCallback callback);

	void enableAtAllForNormalMembers(long tid, IWxCallback callback);

	void disableAtAllForNormalMembers(long tid, IWxCallback callback);

	ITribeMessageCallback getTribeMsgCallback();

	IXTribeItem getSingleTribe(long tribeId);

	/**
	 * @param ccode the amp tribe id
	 */
	IXTribeItem getSingleAmpTribe(String ccode);

	IXTribeItem removeAmpTribe(String ccode);

	/**
	 * Answers uid's request to join tid with state (accept or refuse) and info.
	 */
	void examAskJoinTribe(long tid, String uid, int state, String info, IWxCallback callback);

	void setMemberLevel(long tid, String userId, int level, IWxCallback callback);

	/**
	 * The role name of userId in tribeId as last fetched, null when not known.
	 */
	String getTribeRole(String userId, long tribeId);

	/**
	 * The nick of userId in tribeId when known; otherwise null, and callback hears of it once it
	 * is fetched.
	 */
	String getTribeShowName(long tribeId, String userId, IWxCallback callback);

	IWxContact IYWContact2IWxContact(long tribeId, IYWContact item);

	IXTribeMember createTribeMember(String longUid);

	IXTribeItem createTribeItem();

	IXTribeItem createAmpTribeItem();

	void saveNewNick(String uid, long tribeId, String newNick);

	/**
	 * Takes the tribe out of the user's tribes here, without asking the server.
	 */
	void quitTribe(long tribeId);

	Map<String, String> getTribeNickCache();

	IXTribeItem YWTribe2WXTribe(YWTribe ywTribe);

	/**
	 * The tribe as kept here, or from the server when it is not.
	 */
	void asyncFetchTribeInfo(long tid, IWxCallback callback);
}
