/*
 * Runs the same fetch-and-save cycle as the transcode getter, for the WanTu web token type.
 * netIOGetWanTuToken requests the token through SocketChannel under the lock for that type and
 * waits. The callback saves a non-empty token with setWuanTuWebToken, reports to the caller and
 * notifies the lock, and fileIOGetWanTuToken reads the token back through HttpTokenManager.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.util.SysUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpWanTuWebTokenGetter implements IHttpWantuTokenGetter {
	protected static final String 	TAG 				= "HttpWanTuWebTokenGetter@sv";
	protected EgoAccount 	mAccount 			= null;
	private WXType.WXAppTokenType mTokenType;
	private WXGetWebTokenLock mLock;
	
	public HttpWanTuWebTokenGetter(EgoAccount account){
		mAccount = account;
		mTokenType = WXType.WXAppTokenType.wantuToken;
		// Looked up by the wantuToken type, so it is the lock that this class's callback notifies.
		mLock = WXGetWebTokenLock.getWXGetWebTokenLock(mTokenType);
	}
	@Override
	public void setAccount(EgoAccount account) {
		mAccount = account;
	}
	
	@Override
	public void netIOGetWanTuToken(IWxCallback callback) {
		try {
			// The request goes out only when doWait returns true, and waitForNotify is matched by
			// the callback's doNotifyAll on success and on every error path.
			if(mLock.doWait()){
				SocketChannel.getInstance().getAppToken(mAccount, new WXGetWanTuWebTokenCallback(callback), mTokenType, 10, creatUserData());
				mLock.waitForNotify();
			}
		}catch (InterruptedException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		}
	}
	
	@Override
	public String fileIOGetWanTuToken(EgoAccount account) {
		// Yields WRONG_WEB_TOKEN when nothing is stored or the stored token's 1,800,000 lifetime
		// has passed.
		return HttpTokenManager.getInstance().getWanTuWebToken(account);
	}
	
	/**
	 * The appkey comes from SysUtil.getAppkey() and is added only when mAccount is non-null;
	 * otherwise an empty JSON object is sent.
	 */
	private String creatUserData(){
		JSONObject jo=new JSONObject();
		try {
			if(mAccount != null)
				jo.put("appkey", SysUtil.getAppkey());
		} catch (JSONException e) {
			WxLog.w(TAG, "creatUserData", e);
		}
		if(IMChannel.DEBUG && jo != null && IMChannel.DEBUG) WxLog.d(TAG + "@sv@pub", jo.toString());
		return jo.toString();
	}
	
	
	private class WXGetWanTuWebTokenCallback implements IWxCallback{
		private IWxCallback callback;
		public WXGetWanTuWebTokenCallback(IWxCallback _callback){
			callback = _callback;
		}
		
		@Override
		public void onSuccess(Object... results) {
			// Anything but exactly one result ends in onError with code 400, which notifies the
			// lock.
			if(results != null && results.length == 1){
				ImRspGetToken imRspGetToken = (ImRspGetToken) results[0];
				if(imRspGetToken != null) {
					WxLog.v(TAG, "ReqGetToken retcode:"
							+ imRspGetToken.getRetcode()
							+ " type:" + imRspGetToken.getType());
				}
				if (imRspGetToken != null) {
					// Retcode -10 is turned into an error whose message is the localized default
					// unless the client-use JSON parses and has a "message" field; notifying is
					// left to onError.
					if (imRspGetToken.getRetcode() == -10) {
						String message = SysUtil.getApplication().getString(R.string.wxsdk_wantu_not_bind);
						try {
							JSONObject jo = new JSONObject(imRspGetToken.getClientusedata());
							if (jo.has("message")) {
								message = jo.getString("message");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						onError(-10, message);
					} else {
						String webToken = imRspGetToken.getToken();
						// An empty token leaves the saved one unchanged, yet the caller still gets
						// onSuccess with no results and must read the token back itself.
						if(!TextUtils.isEmpty(webToken))
							HttpTokenManager.getInstance().setWuanTuWebToken(mAccount, webToken);
						
						if(callback != null)
							callback.onSuccess();
						try{
							mLock.doNotifyAll();
						}catch (InterruptedException e) {
							WxLog.e("WxException", e.getMessage(), e);
						}
					}
				}else{
					onError(400, "imRspGetToken empty");
				}
			}else{
				onError(400, "resp wrong");
			}
		}
		@Override
		public void onError(int code, String info) {
			WxLog.d(TAG, "ReqGetToken onError:"+code+" "+info);
			if(callback != null)
				callback.onError(code, info);
			try {
				mLock.doNotifyAll();
			} catch (InterruptedException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		@Override
		public void onProgress(int progress) {
		}
	}
}
