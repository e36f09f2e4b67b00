package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Callback of a POST that carries the account's web token in its "wx_web_token" header. When the
 * server refuses the token (HTTP 401), a new web token is fetched and the request is sent once
 * more with it; everything else goes on to the given callback.
 */
public class HttpPostWebTokenCallback implements IWxCallback {

	private EgoAccount mAccount;
	private String mUrl;
	private Map<String, String> mHeaders;
	private Map<String, String> mBodys;
	private IWxCallback mCallback;
	private boolean mTokenRefreshed;

	public HttpPostWebTokenCallback(EgoAccount account, String url, Map<String, String> headers,
			Map<String, String> bodys, IWxCallback callback) {
		mAccount = account;
		mUrl = url;
		mHeaders = headers;
		mBodys = bodys;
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
			String webToken = HttpGetWebTokenCallback.refreshWxWebToken(mAccount);
			if (!HttpTokenManager.WRONG_WEB_TOKEN.equals(webToken)) {
				mHeaders.put("wx_web_token", webToken);
				HttpChannel.getInstance().asyncPostRequest(mUrl, mHeaders, mBodys, this);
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
}
