/*
 * Holds one account's session state: login id and tokens, online state, cloud settings, the sign
 * key pair and an estimate of server time. For the estimate it stores the last known server time
 * together with the elapsedRealtime reading taken when that time was set, and getServerTime adds
 * the time elapsed since then. When the local clock runs more than a minute ahead of the estimate,
 * getServerTime reports the skew at most hourly and calls updateServerTime. That method fetches
 * the time from the server, which stores it again through setServerTime.
 */
package com.alibaba.mobileim.channel.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.B2BConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;

import java.io.Serializable;

public class WXContextDefault implements IEgoAccount, Serializable {
	private static final long serialVersionUID = 2102447472913923488L;
	

	private static final String TAG = "WXContextDefault";

	private String mLoginId;
	private String mAccount;
	/**
	 * Online state starts offline; setOnlineState moves the old value into mLastOnlineState before
	 * storing the new one.
	 */
	private byte mLoginType = WXType.WXOnlineState.offline.getValue();
	private String mLoginToken = "";
	private byte mLastOnlineState = WXType.WXOnlineState.offline.getValue();
	/**
	 * Transient, so the auth URL is left out of the serialized state.
	 */
	private transient String mAuthUrl;

	private String mId;// userId
	
	private String mWebTokenNew;
	
	public IChannelListener mChannelListener;
	public int mAppId;
	private  String mCloudQToken;
	private  String mCloudUniqKey;
	private  String mCloudToken;
	private  long mCloudGetQStatBTime;
	private  boolean mIsCloudOpened;
	private long mCloudExpire;
	private long mCloudTokenTime;
	private String mSignKey;
	private String mSignValue;
	
	/**
	 * mServerTime is wall-clock server time in ms, and mClientLocalTime is the elapsedRealtime
	 * value (ms since boot) at which it was set. setServerTime changes both together.
	 */
	private volatile long mServerTime; //毫秒
	private volatile long mClientLocalTime; //毫秒
	
	/**
	 * Wall-clock time of the last WrongServerTime report, persisted under "ServerTime" so the
	 * hourly limit holds across restarts.
	 */
	private volatile long mLastCountTime = IMPrefsTools.getLongPrefs(
			IMChannel.getApplication(), "ServerTime", 0);
	
	private final long HOUR = 60 * 60 * 1000;
		
	private final long TIME_GAP = 60 * 1000; //60秒
	private volatile boolean isUpdatingServerTime = false;
	
	public byte getLastOnlineState() {
		return mLastOnlineState;
	}
	
	public byte getOnlineState() {
		return mLoginType;
	}
	public void setOnlineState(byte type) {
		mLastOnlineState = mLoginType;
		mLoginType = type;
	}
	public int getLoginState() {
		// Login state is kept per account by InetIO, not in this object.
		return InetIO.getInstance().getLoginState(mAccount);
	}
	public boolean isLoginSuccess() {
		return InetIO.getInstance().getLoginState(mAccount) ==  WXType.WXLoginState.success.getValue();
	}

	/**
	 * An empty account throws, and the login id is derived from the account. Server time is seeded
	 * from the local clock, because the server request needs a finished context.
	 */
	WXContextDefault(String account) {
	    if(TextUtils.isEmpty(account)) {
	        throw new WXRuntimeException("try to get a empty account's WXContext!");
	    }
		if (mAccount != null && !mAccount.equals(account)) {
			WxLog.e("WxContext", "account not equal2 old = " + mAccount + " new = " + account, new RuntimeException());
		}
		
		mAccount = account;
		mLoginId = B2BConstant.getLoginId(mAccount);
		
		WxLog.i(TAG, "account = " + mAccount + ", loginId = " + mLoginId);
		//因为调用getServerTime接口时需要使用WXContextDefault，所以WXContextDefault必须初始化完成才能调用
		//故先初始化为本地时间
		setServerTime(System.currentTimeMillis());
	}

	@Override
	public String getAccount() {
		return mAccount;
	}

	@Override
	public String getLoginToken() {
		return mLoginToken;
	}
	
	public void setLoginToken(String token) {
		mLoginToken = token;
	}

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public void setId(String id) {
		WxLog.d(TAG , "setId:" + id);
		mId = id;
	}

	@Override
	public String getWebToken() {
		// Returns an empty string; the stored new web token is read through getWebTokenNew
		// instead.
		return "";
	}

	@Override
	public void setWebTokenNew(String webToken) {
		mWebTokenNew = webToken;
	}

	@Override
	public String getAuthUrl() {
		return mAuthUrl;
	}

	public void setAuthUrl(String authUrl) {
		mAuthUrl = authUrl;
	}
	
	/**
	 * Example: mServerTime 1,000,000 set at elapsedRealtime 500 and read at elapsedRealtime 2,500
	 * gives 1,002,000. With a local clock of 1,070,000 the gap of 68,000 exceeds TIME_GAP, so a
	 * sync is attempted. The local clock is returned instead when elapsedRealtime has not passed
	 * the anchor or when either stored value is 0.
	 */
	@Override
	public long getServerTime() {
		//如果本地时间比推算出的服务器时间快超过TIME_GAP，则上报并发起同步操作
		long serverTime = mServerTime + SystemClock.elapsedRealtime() - mClientLocalTime;
		long localTime = System.currentTimeMillis();
		if((localTime - serverTime) > TIME_GAP) {
			if(localTime - mLastCountTime > HOUR) {
				AppMonitorWrapper.counterCommit("Time", "WrongServerTime",
						getId(), 1.0);
				mLastCountTime = localTime;
				IMPrefsTools.setLongPrefs(IMChannel.getApplication(),
						"ServerTime", mLastCountTime);
			}
			updateServerTime();
		}
		
		//只有推算所需的数据有效时才使用推算的服务器时间，否则使用本地时间
		if(SystemClock.elapsedRealtime() > mClientLocalTime
				&& mServerTime != 0 && mClientLocalTime != 0) {
			//使用推算的服务器时间
		} else {
			serverTime = System.currentTimeMillis();
		}
		return serverTime;
	}
	/**
	 * Synchronized, and does nothing when the value is unchanged. Otherwise it re-anchors to the
	 * current elapsedRealtime, pushes the time to TCMS and reports WrongLocalTime if the local
	 * clock differs by more than a minute.
	 */
	public synchronized void setServerTime(long time) {
		if(mServerTime != time) {
			mServerTime = time;
			setClientLocalTime(SystemClock.elapsedRealtime());
			TcmsOperWrapper.updateServerTimeToTcms(time);
			WxLog.d(TAG , "setServerTime, mServerTime = " + mServerTime);
			if(Math.abs(System.currentTimeMillis()-time) > TIME_GAP) {
				AppMonitorWrapper.counterCommit("Time", "WrongLocalTime",
						getId(), 1.0);
			}
		}
	}
	
	/**
	 * Fetches at most once an hour, judged by the persisted "LAST_GET_SERVER_TIME" value (on every
	 * call in DEBUG), and only when no fetch is in flight.
	 */
	public void updateServerTime() {
		long lastUpdateTime = IMPrefsTools.getLongPrefs(
				IMChannel.getApplication(),
				"LAST_GET_SERVER_TIME", 0);
		boolean shouldUpdate;
		// The flag is checked and set under one lock, so concurrent callers start at most one
		// request.
		synchronized (this) {
			shouldUpdate = (System.currentTimeMillis() - lastUpdateTime > HOUR || IMChannel.DEBUG)
					&& isUpdatingServerTime == false;
			if (shouldUpdate) {
				isUpdatingServerTime = true;
			}
		}
		if (shouldUpdate) {
			final long queryStart = SystemClock.elapsedRealtime();
			SocketChannel.getInstance().getServerTime(this,
					new IWxCallback() {
						
						@Override
						public void onSuccess(Object... result) {
							final long queryEnd = SystemClock.elapsedRealtime();
							try {
								isUpdatingServerTime = false;
								long serverTime = (Long) result[0];
								WxLog.d(TAG , "updateServerTime success, serverTime = " + serverTime);
								if(serverTime != 0) {
									//补偿一半的请求往返耗时
									serverTime = serverTime + (queryEnd - queryStart) / 2;
									setServerTime(serverTime);
								}
								IMPrefsTools.setLongPrefs(IMChannel
										.getApplication(),
										"LAST_GET_SERVER_TIME",
										System.currentTimeMillis());
							} catch (Exception e) {
								WxLog.e(TAG, "updateServerTime error", e);
							}

						}

						@Override
						public void onError(int errCode, String info) {
							// The attempt time is saved on failure too, so a failed fetch also
							// waits an hour before the next one.
							IMPrefsTools.setLongPrefs(IMChannel
									.getApplication(),
									"LAST_GET_SERVER_TIME",
									System.currentTimeMillis());
							isUpdatingServerTime = false;
							WxLog.e(TAG, "updateServerTime error, code = " + errCode
									+ ", info = " + info);
						}

						@Override
						public void onProgress(int progress) {

						}
					}, 10);

		}
	}
	
	public void setClientLocalTime(long time) {
		mClientLocalTime = time;
	}

	public String getWebTokenNew() {
		return mWebTokenNew;
	}
	
	
	public String getCloudUniqKey() {
		return mCloudUniqKey;
	}

	public void setCloudUniqKey(String mCloudUniqKey) {
		this.mCloudUniqKey = mCloudUniqKey;
	}

	public String getCloudToken() {
		return mCloudToken;
	}

	public void setCloudToken(String mCloudToken) {
		this.mCloudToken = mCloudToken;
	}

	public long getCloudGetQStatBTime() {
		return mCloudGetQStatBTime;
	}
	
	public void setCloudGetQStatBTime(long mCloudGetQStateBTime) {
		this.mCloudGetQStatBTime = mCloudGetQStateBTime;
	}
	
	
	public boolean isCloudOpened() {
		return mIsCloudOpened;
	}

	public void setCloudIsOpened(boolean mCloudState) {
		this.mIsCloudOpened = mCloudState;
	}

	public long getCloudExpire() {
		return mCloudExpire;
	}

	public void setCloudExpire(long mCloudExpire) {
		this.mCloudExpire = mCloudExpire;
	}

	public long getCloudTokenTime() {
		return mCloudTokenTime;
	}

	public void setCloudTokenTime(long mCoudMsgTime) {
		this.mCloudTokenTime = mCoudMsgTime;
	}

	@Override
	public void updateTokenAfterBindPhone(String loginToken) {
		setLoginToken(loginToken);
	}

    @Override
    public void restoreTokenFromDB(String originalToken) {
        mLoginToken = originalToken;
    }

	public String getSignValue() {
		return mSignValue;
	}
	
	public String getSignKey() {
		return mSignKey;
	}

	//保存SignWebToken(签名算法key和value)
	public void setSignWebToken(String key, String value) {
		this.mSignKey = key;
		this.mSignValue = value;
	}

	public String getLoginId() {
		// Falls back to the account when no login id was derived.
		return !TextUtils.isEmpty(mLoginId) ? mLoginId : getAccount();
	}
	
}
