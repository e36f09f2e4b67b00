/*
 * Fetches the latest messages for many peer conversations in one request and returns them grouped
 * by peer id. request posts a 60-second timeout on the main looper and starts the request.
 * internalRequest sends the actor, count and id map over the TCP socket with this object as the
 * callback, so the reply returns to onSuccess. parseTcpResult decodes each item's uid, parses its
 * messages and next key into two maps, and delivers them with the server time in seconds and the
 * reply's byte length. mIsTimeOut, set by the timer, silences every later path.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetRecentBatchMsgRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量获取最新一条消息的回调
 */
public class SyncP2PBatchRecentMessageCallback extends CloudRequestCallback {

	/**
	 * Handed to addUids as given; nothing else in this class reads it.
	 */
	private Map<String, Long> mUidMap;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reports error 0 after 60 seconds and sets mIsTimeOut, so no later reply reaches the caller.
	 */
	private Runnable mTimeout = new Runnable() {

		@Override
		public void run() {
			mIsTimeOut = true;
			if (mCallback != null) {
				mCallback.onError(0, "");
			}

		}
	};
	private boolean mIsTimeOut;
	private int mCount;

	public SyncP2PBatchRecentMessageCallback(EgoAccount account,
											 Map<String, Long> uidMap, int appid, int count,
											 IWxCallback callback) {
		super(account, appid, callback);
		mUidMap = uidMap;
		mIsTimeOut = false;
		mCount = count;
	}

	@Override
	public void request() {
		handler.postDelayed(mTimeout, 60 * 1000);
		super.request();
	}

	@Override
	public void onSuccess(Object... msgs) {
		// Replies that arrive after the timeout are ignored entirely.
		if (!mIsTimeOut) {
			if (msgs != null && msgs.length == 1) {
				String msg = (String) msgs[0];
				if (msg != null) {
					parseResult(msg.getBytes());
					return;
				} else {
					WxLog.d("CloudRequestCallback", msg);
				}
			}
			// A reply that is not exactly one non-null string removes the timer and fails with
			// error 0.
			handler.removeCallbacks(mTimeout);
			onError(0, "");
		}
	}

	@Override
	protected void internalRequest() {
		if (!mIsTimeOut) {
			CloudGetRecentBatchMsgRequest request = new CloudGetRecentBatchMsgRequest();
			String uid = getActor();
			request.addActor(uid);
			request.addCount(mCount);
			request.addUids(mUidMap);
			CloudTcpChannelSocket.request(mEgoAccount, this, getCommonCmd(),
					request.getRequestParamForTcpChannel());
		}
	}

	private void parseTcpResult(byte[] bytes) {
		if (!mIsTimeOut) {
			try {
				// The byte length of the raw reply is passed to the caller as the last success
				// argument.
				int len = bytes.length;
				String parRest = new String(bytes);
				WxLog.v("CloudRequestCallback", "alex.dev " + parRest);
				JSONObject obj = new JSONObject(parRest);
				if (obj != null) {

					int retCode = obj.getInt("code");
					if (retCode == 0) {
						Map<String, List<IMsg>> map = new HashMap<String, List<IMsg>>();
						Map<String, String> nextKeymap = new HashMap<String, String>();
						JSONObject resultObj = obj.getJSONObject("result");
						String selfUid = mEgoAccount.getID();
						JSONArray jsonMsg = resultObj.getJSONArray("items");
						int size = jsonMsg.length();
						for (int i = 0; i < size; i++) {
							// optJSONObject gives null for an entry that is not an object, so
							// getString then throws and the whole batch ends in onError.
							JSONObject jsonItem = jsonMsg.optJSONObject(i);
							String rawUid = Base64Util
									.fetchDecodeLongUserId(jsonItem
											.getString("uid"));
							String nextkey = jsonItem.getString("next_key");
							List<IMsg> msgList = CloudChatSyncUtil
									.parseCloudRecentMsgContent(jsonItem,
											selfUid, rawUid);
							// If a uid repeats among the items, both maps keep only its last
							// entry.
							map.put(rawUid, msgList);
							nextKeymap.put(rawUid, nextkey);
						}
						// Checked again because parsing may finish after the timeout.
						if (!mIsTimeOut) {
							handler.removeCallbacks(mTimeout);
							long now = mEgoAccount.getServerTime() / 1000;
							// The arguments are the time in seconds, the messages per peer, the
							// next key per peer and the reply size in bytes.
							mCallback.onSuccess(now, map, nextKeymap, len);
						}

						return;
					} else if (!reponseError(retCode)) {
						onError();
						if (mAppId == 2) {
							TBS.Ext.commitEvent(
									24207,
									0, parRest, "0");
						}
					}

				}
			} catch (JSONException e) {
				// Any parse failure clears the timer and reports error 0 with a null description.
				onError();
			} catch (Exception ex) {
				onError();
			}
		}
	}

	private void parseResult(byte[] bytes) {
		parseTcpResult(bytes);
	}

	/**
	 * Clears the timer before reporting so it cannot fire a second error.
	 */
	private void onError() {
		handler.removeCallbacks(mTimeout);
		mCallback.onError(0, null);
	}

	private boolean reponseError(int retCode) {
		return false;
	}

	@Override
	protected int getCommonCmd() {
		// The command depends on the global app id: 4107 when it is 1, otherwise 4106.
		return IMChannel.getAppId() == 1 ? 4107
				: 4106;
	}

}
