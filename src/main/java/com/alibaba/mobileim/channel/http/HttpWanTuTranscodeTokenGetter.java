/*
 * Fetches a WanTu transcode token over the socket channel and saves it in HttpTokenManager, or
 * reads the saved one back. netIOGetWanTuToken goes through a lock looked up by token type, sends
 * the request and waits. The inner callback handles the response, saves a non-empty token, reports
 * to the caller's callback and then notifies the lock on success and on every error path. Callers
 * read the result with fileIOGetWanTuToken.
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

public class HttpWanTuTranscodeTokenGetter implements IHttpWantuTokenGetter {
	protected static final String 	TAG 				= "HttpWanTuWebTokenGetter";
	protected EgoAccount 	mAccount 			= null;
	private WXType.WXAppTokenType mTokenType;
	/**
	 * Looked up by token type rather than created per instance; the callback notifies this same
	 * lock.
	 */
	private WXGetWebTokenLock mLock;
	
	public HttpWanTuTranscodeTokenGetter(EgoAccount account){
		mAccount = account;
		mTokenType = WXType.WXAppTokenType.wantuTranscodeToken;
		mLock = WXGetWebTokenLock.getWXGetWebTokenLock(mTokenType);
	}
	@Override
	public void setAccount(EgoAccount account) {
		mAccount = account;
	}
	
	@Override
	public void netIOGetWanTuToken(IWxCallback callback) {
		try {
			// A request is sent only when doWait returns true; waitForNotify is matched by the
			// doNotifyAll the callback issues on every outcome it handles.
			if(mLock.doWait()){
				// The wrapper callback tells the caller's callback first and notifies the lock
				// afterwards.
				SocketChannel.getInstance().getAppToken(mAccount, new WXGetWanTuTranscodeTokenCallback(callback), mTokenType, 10, creatUserData());
				mLock.waitForNotify();
			}
		}catch (InterruptedException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		}
	}
	
	@Override
	public String fileIOGetWanTuToken(EgoAccount account) {
		return HttpTokenManager.getInstance().getWanTuTranscodeToken(account);
	}
	
	/**
	 * Builds the JSON user data sent with the request; the appkey field is added only when
	 * mAccount is non-null, otherwise the object is empty.
	 */
	private String creatUserData(){
		JSONObject jo=new JSONObject();
		try {
			if(mAccount != null)
				jo.put("appkey", "YOUR_WANTU_APPKEY");
		} catch (JSONException e) {
			WxLog.w(TAG, "creatUserData", e);
		}
		if(IMChannel.DEBUG && jo != null && IMChannel.DEBUG) WxLog.d(TAG + "@sv@pub", jo.toString());
		return jo.toString();
	}
	
	private class WXGetWanTuTranscodeTokenCallback implements IWxCallback{
		private IWxCallback callback;
		public WXGetWanTuTranscodeTokenCallback(IWxCallback _callback){
			callback = _callback;
		}
		
		@Override
		public void onSuccess(Object... results) {
			// Expects exactly one ImRspGetToken; anything else ends in onError with code 400,
			// which also notifies the lock.
			if(results != null && results.length == 1){
				ImRspGetToken imRspGetToken = (ImRspGetToken) results[0];
				if(imRspGetToken != null) {
					WxLog.v(TAG + "@pub", "ReqGetToken retcode:"
							+ imRspGetToken.getRetcode()
							+ " type:" + imRspGetToken.getType());
				}
				if (imRspGetToken != null) {
					// Retcode -10 goes to onError with a localized message, replaced by the
					// "message" field of the client-use JSON when it parses and has one; onError
					// notifies the lock, so this branch does not notify again.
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
						// Any retcode other than -10 takes this path; the caller's onSuccess gets
						// no results, so it has to read the token back through
						// fileIOGetWanTuToken.
						String webToken = imRspGetToken.getToken();
						if(!TextUtils.isEmpty(webToken))//对方可能获取不到返回token，则不更新
							HttpTokenManager.getInstance().setWanTuTranscodeToken(mAccount, webToken);
						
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
