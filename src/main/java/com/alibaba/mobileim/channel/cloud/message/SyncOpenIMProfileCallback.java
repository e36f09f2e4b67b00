/*
 * Fetches profile data for a list of user ids from the cloud and passes the raw JSON reply to the
 * caller when its code is 0. The constructor copies the ids. internalRequest encodes each id and
 * adds them, with actor, time, key and token, to a CloudProfileRequest sent under command 12289.
 * onSuccess hands the single string reply to parseResult.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudProfileRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncOpenIMProfileCallback extends CloudRequestCallback {
	/**
	 * Filled from the constructor argument, so later changes to the caller's list do not alter the
	 * request; a null or empty argument leaves it empty.
	 */
	private List<String> uids = new ArrayList<String>();

	public SyncOpenIMProfileCallback(EgoAccount account, int appid, List<String> userIds, IWxCallback callback) {
		super(account, appid, callback);
		if (userIds != null && !userIds.isEmpty()) {
			this.uids.addAll(userIds);
		}
	}

	@Override
	public void onSuccess(Object... msgs) {
		if (msgs != null && msgs.length == 1) {
			String msg = (String) msgs[0];
			if (null != msg) {
				this.parseResult(msg);
				return;
			}
		}
		// Reports error 11 by calling mCallback directly instead of going through onError.
		if (mCallback != null) {
			mCallback.onError(11, "");
		}
	}

	@Override
	protected void internalRequest() {
		CloudProfileRequest request = new CloudProfileRequest();
		String uid = getActor();
		request.addActor(uid);
		request.addNow(this.mEgoAccount.getServerTime() / 1000);
		try {
			request.addKey(this.mSyncEnv.getCloudUniqKey());
			request.addToken(this.mSyncEnv.getCloudToken(), this.mEgoAccount.getServerTime() / 1000, uid);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		JSONArray jsonArray = new JSONArray();
		if (!uids.isEmpty()) {
			try {
				int i = 0;
				for (String userId : uids) {
					// Each id is converted with hupanIdToTbId, then encoded, and stored at its
					// position in the array.
					String eUid = Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(userId));
					jsonArray.put(i++, eUid);
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		// The ids are passed twice, once as the array's JSON text and once as the JSONArray
		// itself.
		request.addUids(jsonArray.toString());
		request.addUids(jsonArray);
		requestTcpChannel(request.getRequestParamForTcpChannel());

	}

	@Override
	protected int getCommonCmd() {
		return 12289;
	}

	protected void parseResult(String msg) {
		try {
			if (IMChannel.DEBUG) {
				WxLog.d("CloudRequestCallback", "openIMProfile:" + msg);
			}
			int code = new JSONObject(msg).getInt("code");
			// On code 0 the whole reply string goes to the caller, not a parsed object.
			if (code == 0) {
				if (mCallback != null)
					mCallback.onSuccess(msg);
				return;
			} else {
				if (mAppId == 2) {
					TBS.Ext.commitEvent(24207, Integer.valueOf(0), msg, "0");
				}
			}
		} catch (JSONException e) {
			if (!TextUtils.isEmpty(msg) && mAppId == 2) {
				TBS.Ext.commitEvent(24207, Integer.valueOf(0), msg, "0");
			}
			WxLog.e("WxException", e.getMessage(), e);
		}
		// Nonzero codes and malformed JSON both end in error 254, after a TBS event for app id 2.
		onError(254, "");
	}
}
