/*
 * Every public method turns its arguments into a JSON text with json() and passes it, with its
 * command id from ImReqTribe, to request(), which is the one place that calls the channel.
 * request() wraps the text in an ImReqTribe and sends it through WXServiceProxy.asyncCall with
 * TIMEOUT. ItfPackerCallback unpacks the answer into an ImRspTribe, and UpdateTribeInfoCallback
 * hands it on to the caller's callback. The class holds no state: all methods are static, and
 * calls may come in any order. Answers arrive asynchronously, so no method returns a result.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WXServiceProxy;
import com.alibaba.mobileim.channel.callback.UpdateTribeInfoCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPackerCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.TribePackerBase;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the tribe operations over the IM channel (ImReqTribe with the operation's cmdid). Each
 * callback gets onSuccess(ImRspTribe) for a retcode of 0 and onError(retcode, why) otherwise.
 * User ids are long ids.
 */
public class TribeOperationMgr {

	private static final String TAG = "TribeOperationMgr";

	/**
	 * Seconds a tribe request waits for its answer.
	 */
	private static final int TIMEOUT = 10;

	/**
	 * Callers that already have a packer's packData() text use this directly; the helpers below
	 * build theirs with json(). The account's interface, the app id and the timeout go with every
	 * call.
	 */
	public static void request(EgoAccount account, int cmdid, String reqData, IWxCallback callback) {
		ImReqTribe req = new ImReqTribe();
		req.setReqData(reqData);
		WxLog.d(TAG, "request cmdid:" + cmdid);
		// A new ImRspTribe is made for each call, as the object the answer is unpacked into.
		WXServiceProxy.getInstance().asyncCall(account.asInterface(), cmdid, req.packData(), TIMEOUT,
				IMChannel.getAppId(), 0, 0,
				new ItfPackerCallback(new UpdateTribeInfoCallback(callback), new ImRspTribe()));
	}

	public static void inviteTribeUsers(EgoAccount account, IWxCallback callback, long tid, List<String> users,
			int tribeType) {
		// Lists of users go as a JSON array built by TribePackerBase.getUidJsonArray, while the
		// single users below go through getEncodeUserId.
		request(account, ImReqTribe.CMD_INVITE, json("tid", tid, "tribeType", tribeType, "members",
				TribePackerBase.getUidJsonArray(users)), callback);
	}

	public static void createTribe(EgoAccount account, IWxCallback callback, String name, int tribeType,
			List<String> users, Map<String, String> properties) {
		// A null properties map becomes a null value, which json() leaves out, so the request then
		// carries no "properties" key.
		request(account, ImReqTribe.CMD_CREATE, json("name", name, "tribeType", tribeType, "members",
				TribePackerBase.getUidJsonArray(users), "properties", properties == null ? null
						: new JSONObject(properties)), callback);
	}

	public static void quitTribe(EgoAccount account, IWxCallback callback, long tid) {
		request(account, ImReqTribe.CMD_QUIT, json("tid", tid), callback);
	}

	public static void joinTribe(EgoAccount account, IWxCallback callback, long tid, int checkMode, String vinfo) {
		// A null vinfo is left out the same way, e.g. json("tid", 7L, "checkMode", 1, "vinfo",
		// null) gives {"tid":7,"checkMode":1}.
		request(account, ImReqTribe.CMD_JOIN, json("tid", tid, "checkMode", checkMode, "vinfo", vinfo), callback);
	}

	public static void expelTribeMember(EgoAccount account, IWxCallback callback, long tid, String userId) {
		request(account, ImReqTribe.CMD_EXPEL, json("tid", tid, "uid", TribePackerBase.getEncodeUserId(userId)),
				callback);
	}

	public static void modifyTribeProperties(EgoAccount account, IWxCallback callback, long tid,
			Map<String, String> properties) {
		request(account, ImReqTribe.CMD_UPDATE, json("tid", tid, "properties", new JSONObject(properties)),
				callback);
	}

	public static void setMemberLevel(EgoAccount account, IWxCallback callback, long tid, String userId,
			int level) {
		request(account, ImReqTribe.CMD_SET_LEVEL, json("tid", tid, "uid", TribePackerBase.getEncodeUserId(userId),
				"level", level), callback);
	}

	public static void closeTribe(EgoAccount account, IWxCallback callback, long tid) {
		request(account, ImReqTribe.CMD_CLOSE, json("tid", tid), callback);
	}

	public static void modifyTribeUserNick(EgoAccount account, IWxCallback callback, long tid, String userId,
			String nick) {
		request(account, ImReqTribe.CMD_MODIFY_NICK, json("tid", tid, "uid",
				TribePackerBase.getEncodeUserId(userId), "nick", nick), callback);
	}

	/**
	 * @param key "recvFlag" for the tribe's messages, "atFlag" for the messages that mention the
	 *            user
	 */
	public static void setRecvFlag(EgoAccount account, IWxCallback callback, long tid, String key, int flag) {
		// The caller chooses the key, so one command serves both flags: key "atFlag" with flag 0
		// gives {"tid":…,"atFlag":0}.
		request(account, ImReqTribe.CMD_RECV_FLAG, json("tid", tid, key, flag), callback);
	}

	public static void getMemberNicks(EgoAccount account, IWxCallback callback, long tid, List<String> userIds) {
		request(account, ImReqTribe.CMD_MEMBER_NICKS, json("tid", tid, "uids",
				TribePackerBase.getUidJsonArray(userIds)), callback);
	}

	public static void examAskJoinTribe(EgoAccount account, IWxCallback callback, long tid, String userId,
			int state, String info) {
		request(account, ImReqTribe.CMD_EXAM_JOIN, json("tid", tid, "uid", TribePackerBase.getEncodeUserId(userId),
				"state", state, "info", info), callback);
	}

	/**
	 * The JSON object of the key and value pairs; a null value leaves its key out.
	 */
	private static String json(Object... keysAndValues) {
		JSONObject object = new JSONObject();
		try {
			// Arguments are read two at a time, key then value, so they must come in an even
			// count; with an odd count, keysAndValues[i + 1] runs past the end.
			for (int i = 0; i < keysAndValues.length; i += 2) {
				object.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			// the keys are never null
			throw new IllegalStateException(e);
		}
		return object.toString();
	}
}
