package com.alibaba.mobileim.channel.cloud.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetBatchLatestOneMsgRequest;
import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the latest single message of each listed contact. The request carries the encoded actor
 * and the contact ids and goes over the TCP channel, with this object as the callback. The reply
 * is a JSON string: a code of 0 leads to a map from contact key to message, and anything else
 * leads to onError(254, "").
 */
public class LatestContactMsgCallback extends CloudRequestCallback {
	private static final String TAG = "LatestContactMsgCallback";
	private List<String> mUserIds;
	private boolean mAuto=false;

	public LatestContactMsgCallback(EgoAccount egoAccount, List<String> userIds, int appId, IWxCallback callback) {
		super(egoAccount, appId, callback);
		this.mUserIds = userIds;
	}
	@Override
	protected void internalRequest() {
			// tcpChannel
			CloudGetBatchLatestOneMsgRequest request = new CloudGetBatchLatestOneMsgRequest();
			String actor = getActor();
			request.addActor(actor);
			// The ids in mUserIds are sent as given, with no encoding or conversion here.
			request.addCids(mUserIds);
			CloudTcpChannelSocket.request(mEgoAccount, this, getCommonCmd(), request.getRequestParamForTcpChannel());
	}

	@Override
	public void onSuccess(Object... result) {
		// A missing or null reply gives code 11. A non-String element throws at the cast below
		// instead.
		if (null == result || result.length != 1 || null == result[0]) {
			onError(11, "");
			return;
		}
		parseResult((String) result[0]);
	}

	private void parseResult(String result) {
		try {
			JSONObject rootJson = new JSONObject(result);
			int code = rootJson.getInt("code");
			// A missing "code" or "result" key throws JSONException and ends in the same 254 error
			// as a nonzero code.
			if (code == 0) {
				Map<String, IMsg> msgListMap = parseCloudMsgResult(rootJson.getJSONObject("result"));
				if (mCallback != null) {
					mCallback.onSuccess(msgListMap);
				}
				return;
			}
			WxLog.d(TAG, result);
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		onError(254, "");
	}

	private Map<String, IMsg> parseCloudMsgResult(JSONObject jsonResult) {
		Map<String, IMsg> msgListMap = new HashMap<String, IMsg>();
		JSONArray cnts = jsonResult.optJSONArray("cnts");
		// A reply with no "cnts" array still succeeds, with an empty map.
		if (cnts == null)
			return msgListMap;
		String myHupanId = mEgoAccount.getID();
		for (int index = 0; index < cnts.length(); index++) {
			JSONObject cnt = cnts.optJSONObject(index);
			if (cnt == null) {
				continue;
			}
			String contact = cnt.optString("contact");
			boolean isTribe = false;
			// Contacts that start with "cnhtribe" are keyed by the raw contact string. All other
			// contacts are keyed by the sender's hupan id taken from msgitem "uid", not by the
			// contact. When two entries share a key, the later one overwrites the earlier.
			if (!TextUtils.isEmpty(contact) && contact.startsWith("cnhtribe"))
				isTribe = true;
			JSONObject msgitem = cnt.optJSONObject("msgitem");
			if (null == msgitem) {
				continue;
			}
			String fromId = msgitem.optString("uid");
			// An empty uid is passed on as is, so the message is keyed by the converted empty
			// string.
			if (!TextUtils.isEmpty(fromId)) {
				fromId = Base64Util.fetchDecodeLongUserId(fromId);
			}
			List<IMsg> cloudMsgList;
			try {
				cloudMsgList = CloudChatSyncUtil.parseOneCloudMsgContent(msgitem, AccountUtils.tbIdToHupanId(myHupanId),
						AccountUtils.tbIdToHupanId(fromId));
				if (cloudMsgList == null || cloudMsgList.isEmpty())
					continue;
				if (isTribe) {
					// 群不需要转换
					msgListMap.put(contact, cloudMsgList.get(0));
				} else {
					msgListMap.put(AccountUtils.tbIdToHupanId(fromId), cloudMsgList.get(0));
				}
			} catch (JSONException e) {
				// an unparsable message is skipped
			}

		}
		return msgListMap;
	}

	@Override
	protected int getCommonCmd() {
		return 4114;
	}
}
