/*
 * Base for paged cloud message sync: subclasses send the message query and turn the JSON result
 * into IMsg lists, while this class handles the one-minute timeout, response codes and retries.
 * request arms a timer on the main looper and starts the request, and internalRequest then chooses
 * syncFastMessages or syncMessages by the needVerify flag. Replies reach onSuccess and go to
 * parseCloudResponse, which delivers messages with the next key, may fetch one more page, and on
 * some error codes falls back to openSyncState, whose reply parseResult handles. isTimeOut is
 * shared by the timer and every response path and silences all callbacks once the timer has fired.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudConstants;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetQStatRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

abstract class SyncMessageCallback extends CloudRequestCallback {
	/**
	 * Bound to the main looper, so the timeout Runnable runs on the main thread whichever thread
	 * called request.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Set only by the timeout Runnable; it is volatile because the response paths read it too.
	 */
	protected volatile boolean isTimeOut = false;

	protected long mStartTime;
	protected long mEndTime;
	private boolean mNeedVerify;
	protected int mCount;
	protected String mNextKey;
	/**
	 * Fires after one minute unless removed and reports error 9; after that, onError and the
	 * success paths report nothing.
	 */
	private Runnable mTimeOunt = new Runnable() {

		@Override
		public void run() {
			isTimeOut = true;
			if (mCallback != null) {
				mCallback.onError(9, "");
			}
		}
	};

	/**
	 * Receives the reply to the stat query from openSyncState and routes it into parseResult.
	 * Errors go through the outer onError so the timer is cleared.
	 */
	private IWxCallback mGetSyncStateCallback = new IWxCallback() {

		@Override
		public void onSuccess(Object... msgs) {
			if (msgs != null && msgs.length == 1) {
				String msg = (String) msgs[0];
				if (msg != null) {
					parseResult(msg.getBytes());
					return;
				}
			}
			SyncMessageCallback.this.onError(11, "");
		}

		@Override
		public void onProgress(int progress) {
			if (mCallback != null)
				mCallback.onProgress(progress);
		}

		@Override
		public void onError(int errCode, String description) {
			SyncMessageCallback.this.onError(errCode, description);
		}
	};

	@Override
	public void onError(int errCode, String description) {
		// Errors after a timeout are dropped because the caller already got error 9; otherwise the
		// timer is removed first so it cannot report a second time.
		if (!isTimeOut) {
			handler.removeCallbacks(mTimeOunt);
			if (mCallback != null) {
				mCallback.onError(errCode, description);
			}
		}
	}

	SyncMessageCallback(EgoAccount account, int appid, IWxCallback callback,
			long startTime, long endTime, int count, String nextKey,
			boolean needVerify) {
		super(account, appid, callback);
		this.mStartTime = startTime;
		this.mEndTime = endTime;
		this.mNeedVerify = needVerify;
		mCount = count;
		mNextKey = nextKey;
	}

	@Override
	public void request() {
		// The timer is posted before the request starts, so any reply can remove it; 1000 * 60 ms
		// is one minute.
		handler.postDelayed(mTimeOunt, 1000 * 60);
		super.request();
	}

	@Override
	protected void internalRequest() {
		if (!isTimeOut) {
			if (!mNeedVerify) {
				syncFastMessages();
			} else {
				try {
					// The result is not used, and both verify branches go on to syncMessages.
					mSyncEnv.isCloudOpened();
				} catch (Exception e) {
					WxLog.e("WxException", e.getMessage(), e);
				}
				syncMessages();
			}
		}
	}

	protected abstract void syncFastMessages();

	protected abstract void syncMessages();

	private void openSyncState(boolean isInAsyncThread) {
		if (!isTimeOut) {
			CloudGetQStatRequest request = new CloudGetQStatRequest();
			String uid = getActor();
			long now = mEgoAccount.getServerTime() / 1000;
			request.addActor(uid);
			request.addNow(now);
			try {
				request.addToken(mSyncEnv.getCloudToken(), now, uid);
				request.addKey(mSyncEnv.getCloudUniqKey());
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
			WxLog.e("CloudMessageLoadManager",
					"SyncMessageCallback openSyncState");
			// Sent straight over the socket with command 8194 and mGetSyncStateCallback, so the
			// reply reaches parseResult and not this object's onSuccess.
			CloudTcpChannelSocket.request(mEgoAccount, mGetSyncStateCallback,
					8194,
					request.getRequestParamForTcpChannel());
		}
	}

	@Override
	public void onSuccess(Object... msgs) {
		if (msgs != null && msgs.length == 1) {
			String msg = (String) msgs[0];
			WxLog.v("CloudMessageLoadManager", "获取漫游消息成功，msgs = " + msg);
			if (null != msg) {
				this.parseCloudResponse(msg);
				return;
			} else {
				WxLog.d("CloudRequestCallback", msg);
			}
		}
		// Any reply other than a single non-null string ends in error 11.
		onError(11, "");
	}

	/**
	 * Allows only one automatic extra page in parseCloudResponse; later short pages only raise a
	 * monitor alarm.
	 */
	private boolean isFirstRetryGetMoreMessage = true;

	private void parseResult(byte[] bytes) {
		String response = new String(bytes);
		WxLog.v("CloudRequestCallback", "alex.dev " + response);
		if (response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				if (obj != null) {

					int retCode = obj.getInt("code");
					if (retCode == 0) {
						JSONObject resultObj = obj.getJSONObject("result");
						String ret = resultObj.getString("stat");
						long btime = resultObj.getLong("btime");

						// Stat "0" marks cloud sync as closed and fails with error 4 and a
						// localized message.
						if ("0".equals(ret)) {
							try {
								this.mSyncEnv.setCloudIsOpened(false);
							} catch (Exception e) {
								WxLog.e("WxException", e.getMessage(), e);
							}
							onError(
									4,
									SysUtil.getApplication().getString(
											R.string.wxsdk_not_open_cloud_message));
							return;
						} else if ("1".equals(ret)) {
							try {
								this.mSyncEnv.setCloudIsOpened(true);
								this.mSyncEnv.setCloudGetQStatBTime(btime);
							} catch (Exception e) {
								WxLog.e("WxException", e.getMessage(), e);
							}
							// The server's btime becomes the new end of the range. For example,
							// with start 100, a btime of 150 passes the check and returns an empty
							// list, while a btime of 50 runs syncMessages.
							mEndTime = Long.valueOf(btime);
							if (mEndTime >= mStartTime) {
								if (!isTimeOut) {
									handler.removeCallbacks(mTimeOunt);
									if (mCallback != null) {
										mCallback
												.onSuccess(new ArrayList<IMsg>());
									}
								}
							} else {
								syncMessages();
							}
							return;
						}
					} else if (!reponseError(retCode)) {
						if (mAppId == 2) {
							TBS.Ext.commitEvent(24207,
									0, response, "0");
						}
					}

				}
			} catch (JSONException e) {
			}
		}
		// Every path that did not return ends here with error 0, including unknown stat values,
		// codes reponseError handled and JSON failures, which are not logged.
		onError(0, "");
	}

	private void verifyPassword() {
		// Debug builds throw here instead of reporting an error.
		if (IMChannel.DEBUG) {
			throw new WXRuntimeException("can't be called，如果调用到了，请联系@李明");
		}
		// the cloud keeps the history behind a password: error 5 asks the user for it
		onError(5, "");

	}

	/**
	 * Code 51002 goes to verifyPassword. Code 51004 re-queries the stat. Code 51000 succeeds with
	 * two nulls. Any other code returns false, except 50025 when its retry is started.
	 */
	private boolean reponseError(int retCode) {
		boolean isTreated = true;
		if (retCode == CloudConstants.AUTH_ERR_QUERY_PWD_ERROR) {
			verifyPassword();
		} else if (retCode == CloudConstants.AUTH_ERR_DATA_NOSAVE) {
			// Asks for the stat again; the reply is handled by parseResult, not by the caller of
			// this method.
			openSyncState(true);
		} else if (CloudConstants.AUTH_ERROR == retCode) {
			if (!isTimeOut) {
				handler.removeCallbacks(mTimeOunt);
				if (mCallback != null) {
					mCallback.onSuccess(null, null);
				}
			}
		} else {
			// An invalid next key is retried only once, and clearing mNextKey makes that retry
			// start from the first page.
			if (retCode == CloudConstants.AUTH_INVALID_NEXTKEY && !retryForInvalidNextkey) {
				mNextKey = null;
				retryForInvalidNextkey = true;
				syncMessages();
			} else {
				isTreated = false;
			}
		}
		return isTreated;
	}

	/**
	 * Guards the single openSyncState retry after a time-range error; a second such error fails
	 * with error 6.
	 */
	private volatile boolean isParamErrorNotFirst;
	private boolean retryForInvalidNextkey = false;

	protected void parseCloudResponse(String msgs) {
		if (msgs != null) {
			try {
				List<IMsg> cMsg;

				WxLog.v("CloudRequestCallback", "alex.dev BinaryLogResponse "
						+ msgs);
				JSONObject obj = new JSONObject(msgs);
				if (obj != null) {

					int retCode = obj.getInt("code");
					WxLog.e("CloudMessageLoader", "response code " + retCode);

					if (retCode == 0) {
						JSONObject resultObj = obj.getJSONObject("result");
						if (resultObj != null) {
							String nextkey = null;
							// The next key can come as next_key or nextKey; next_key is used when
							// both are present.
							if (resultObj.has("next_key")) {
								nextkey = resultObj.getString("next_key");
							} else if (resultObj.has("nextKey")) {
								nextkey = resultObj.getString("nextKey");
							}
							cMsg = convertMessages(resultObj);
							// Conversion runs before the timeout check, so a late reply is still
							// parsed but reports nothing.
							if (isTimeOut) {
								return;
							}
							handler.removeCallbacks(mTimeOunt);
							if (mCallback != null) {
								mCallback.onSuccess(cMsg, nextkey);
							}
							// A short page that has a next key fetches once more. For example,
							// with mCount 20, a page of 12 messages plus a key runs syncMessages
							// with that key; the caller has already received the 12 and will get a
							// second onSuccess.
							if (!TextUtils.isEmpty(nextkey) && null != cMsg
									&& cMsg.size() < mCount) {
								if (isFirstRetryGetMoreMessage) {
									WxLog.e("CloudMessageLoadManager",
											"reload message  next key is "
													+ mNextKey);
									// The log above prints the old key because mNextKey is
									// replaced only here.
									mNextKey = nextkey;
									syncMessages();
									isFirstRetryGetMoreMessage = false;
								} else {
									AppMonitorWrapper
											.alarmCommitFail(
													"MSsg",
													"重构漫游",
													"消息数量不够，重新加载",
													String.valueOf(2),
													mEgoAccount.getAccount() + " "
															+ mEgoAccount.getID()
															+ " " + nextkey);
								}
							}
							return;
						}
					} else if (!reponseError(retCode)) {
						// Time-range codes get one stat re-query before failing.
						if (retCode == CloudConstants.TIME_RANGE_ERROR || retCode == CloudConstants.AUTH_ERR_QTIME_OUT_OF_RANGE) {
							if (!isParamErrorNotFirst) {
								isParamErrorNotFirst = true;
								WxLog.e("CloudMessageLoadManager",
										"SyncMessageCallback retry openSyncState");
								openSyncState(true);
								return;
							}
							onError(6, "");
							return;
						}
						if (mAppId == 2) {
							TBS.Ext.commitEvent(24207,
									0, msgs, "0");
						}
					} else if (retCode == CloudConstants.AUTH_INVALID_NEXTKEY) {
						// Reached only when reponseError handled the invalid key, meaning the one
						// retry is running, so this reply reports no error.
						return;
					}
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
				if (!TextUtils.isEmpty(msgs) && mAppId == 2) {
					TBS.Ext.commitEvent(24207, 0, msgs,
							"0");
				}
			} catch (Exception ex) {
				WxLog.e("WxException", ex.getMessage(), ex);
				if (!TextUtils.isEmpty(msgs) && mAppId == 2) {
					TBS.Ext.commitEvent(24207, 0, msgs,
							"0");
				}
			}
		}
		onError(254, "");
	}

	protected abstract List<IMsg> convertMessages(JSONObject result);

	protected boolean validTimeZone() {
		// Clamps the end of the range to at most 2592000 seconds (30 days) before the server time;
		// mEndTime is in seconds, so it is multiplied by 1000 for the comparison. For example,
		// with server time 3,000,000,000 ms and mEndTime 100, 408,000,000 > 100,000, so mEndTime
		// becomes 408,000. Returns true when the clamped end falls before the start.
		if (mEgoAccount.getServerTime() - 2592000000L > (mEndTime * 1000)) {
			mEndTime = mEgoAccount.getServerTime() / 1000
					- 2592000L;
		}
		return mEndTime < mStartTime;
	}

}
