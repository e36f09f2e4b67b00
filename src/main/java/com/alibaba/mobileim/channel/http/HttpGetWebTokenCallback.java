package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.util.WxLog;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Callback of a GET that carries the account's web token in its "wx_web_token" header. When the
 * server refuses the token (HTTP 401), a new web token is fetched over the socket channel and the
 * request is sent once more with it; everything else goes on to the given callback.
 */
public class HttpGetWebTokenCallback implements IWxCallback {
	private static final String TAG = "HttpGetWebTokenCallback";

	private EgoAccount mAccount;
	private String mUrl;
	private Map<String, String> mHeaders;
	private IWxCallback mCallback;
	private boolean mTokenRefreshed;

	public HttpGetWebTokenCallback(EgoAccount account, String url, Map<String, String> headers,
			IWxCallback callback) {
		mAccount = account;
		mUrl = url;
		mHeaders = headers;
		mCallback = callback;
	}

	@Override
	public void onSuccess(Object... result) {
		if (mCallback != null)
			mCallback.onSuccess(result);
	}

	@Override
	public void onError(int code, String info) {
		if (code == HttpURLConnection.HTTP_UNAUTHORIZED && !mTokenRefreshed) {
			mTokenRefreshed = true;
			String webToken = refreshWxWebToken(mAccount);
			if (!HttpTokenManager.WRONG_WEB_TOKEN.equals(webToken)) {
				mHeaders.put("wx_web_token", webToken);
				HttpChannel.getInstance().asyncGetRequest(mUrl, mHeaders, this);
				return;
			}
		}
		if (mCallback != null)
			mCallback.onError(code, info);
	}

	@Override
	public void onProgress(int progress) {
		if (mCallback != null)
			mCallback.onProgress(progress);
	}

	/**
	 * Fetches a web token for account over the socket channel, blocking the calling thread until
	 * the answer. Only one fetch is on the way at a time; a caller that came meanwhile waits for it.
	 *
	 * @return the stored web token, HttpTokenManager.WRONG_WEB_TOKEN when there is none
	 */
	static String refreshWxWebToken(final EgoAccount account) {
		final WXType.WXAppTokenType tokenType = WXType.WXAppTokenType.webToken;
		final WXGetWebTokenLock lock = WXGetWebTokenLock.getWXGetWebTokenLock(tokenType);
		try {
			if (lock.doWait()) {
				SocketChannel.getInstance().getAppToken(account, new IWxCallback() {
					@Override
					public void onSuccess(Object... results) {
						if (results != null && results.length == 1 && results[0] != null) {
							ImRspGetToken imRspGetToken = (ImRspGetToken) results[0];
							WxLog.v(TAG, "ReqGetToken retcode:" + imRspGetToken.getRetcode()
									+ " type:" + imRspGetToken.getType());
							String webToken = imRspGetToken.getToken();
							if (!TextUtils.isEmpty(webToken))
								HttpTokenManager.getInstance().setWxWebToken(account, webToken,
										imRspGetToken.getExpire());
						}
						release(lock);
					}

					@Override
					public void onError(int code, String info) {
						WxLog.d(TAG, "ReqGetToken onError:" + code + " " + info);
						release(lock);
					}

					@Override
					public void onProgress(int progress) {
					}
				}, tokenType, 10, "");
				lock.waitForNotify();
			}
		} catch (InterruptedException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return HttpTokenManager.getInstance().getWxWebToken(account);
	}

	private static void release(WXGetWebTokenLock lock) {
		try {
			lock.doNotifyAll();
		} catch (InterruptedException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
	}
}
