/*
 * Sends a request that turns cloud sync on or off for the current actor and reports back the state
 * the server returns. internalRequest builds a CloudChgQStatRequest and sends it over the TCP
 * channel under command 8193. The request carries the actor, the server time in seconds, the
 * token, the key and the wanted stat. onSuccess passes the single string reply to parseResult,
 * which stores the returned stat and btime in the sync environment and then calls the caller's
 * callback with a boolean.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudChgQStatRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSyncStateCallback extends CloudRequestCallback {
	private boolean mCloudState;

	public OpenSyncStateCallback(EgoAccount account, int appid, boolean cloudState,
			IWxCallback callback) {
		super(account, appid, callback);
		this.mCloudState = cloudState;
	}

	@Override
	public void onSuccess(Object... msgs) {
		if (msgs != null && msgs.length == 1) {
			String msg = (String) msgs[0];
			WxLog.v("myg", "获取漫游状态成功, msg = " + msg);
			if (msg != null) {
				parseResult(msg);
				return;
			}
		}
		// Any reply other than exactly one non-null string ends in error 11.
		onError(11, "");
	}

	@Override
	protected void internalRequest() {
		String uid = getActor();
		// Server time is in milliseconds, so dividing by 1000 gives seconds; the same value goes
		// into the token so the two fields agree.
		long now = this.mEgoAccount.getServerTime() / 1000;
		CloudChgQStatRequest request = new CloudChgQStatRequest();
		request.addActor(uid);
		request.addNow(now);
		// A failure to fetch the token or key is only logged, and the request is still sent.
		try {
			request.addToken(this.mSyncEnv.getCloudToken(), now, uid);
			request.addKey(this.mSyncEnv.getCloudUniqKey());
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		// true is sent as stat 1 and false as stat 0.
		if (mCloudState) {
			request.addStat(1);
		} else {
			request.addStat(0);
		}
		requestTcpChannel(request.getRequestParamForTcpChannel());

	}

	private void parseResult(String parRest) {
		if (parRest != null) {
			try {
				JSONObject baseObj = new JSONObject(parRest);
				if (baseObj != null) {
					int retCode = baseObj.getInt("code");
					if (retCode == 0) {
						JSONObject msgObj = baseObj.getJSONObject("result");
						String ret = msgObj.getString("stat");
						long btime = msgObj.getLong("btime");
						if (ret != null) {
							try {
								// Only the string "1" counts as opened; any other stat value is
								// stored as closed.
								if (ret.equals("1")) {
									this.mSyncEnv.setCloudIsOpened(true);
								} else {
									this.mSyncEnv.setCloudIsOpened(false);
								}
								this.mSyncEnv.setCloudGetQStatBTime(btime);
							} catch (Exception e) {
								WxLog.e("WxException", e.getMessage(), e);
							}
							// The callback gets true only for stat "1", and it still runs if
							// storing into the sync environment threw.
							if (mCallback != null)
								mCallback.onSuccess(ret.equals("1") ? true : false);
							return;
						}
					}
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		// Reached on a nonzero code, a null stat or malformed JSON; a missing code, result, stat
		// or btime throws JSONException and also ends here as error 254.
		onError(254, "");
	}

	@Override
	protected int getCommonCmd() {
		return 8193;
	}

}
