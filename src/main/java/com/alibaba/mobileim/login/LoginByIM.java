/*
 * Routes chat links clicked in a web page into the IM chatting screen. init registers
 * WXChatOverrideHandler, which saves the clicked URL in sWebViewUrl. If the member session is
 * already logged in, the handler starts the IM login; otherwise it opens WaitProgresssActivity,
 * whose login callback calls startLogin. startLogin fetches a token over RPC on a worker thread,
 * and doLoginIM then logs into IM. On success the chatting activity for the saved URL opens; on
 * failure the URL opens in a web view activity. A session listener logs IM out when the member
 * session ends, and init must run first because every path reads mAppContext.
 */
package com.alibaba.mobileim.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.R;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWChannelAdapter;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.YWUIAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMSyncRunInMainThread;
import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.rpc.RpcService;
import com.alibaba.sdk.android.rpc.model.RpcRequest;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.webview.handler.AbstractOverrideUrlHandler;
import com.alibaba.sdk.android.webview.handler.OverrideURLHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从网页聊天入口登录IM：<br>
 * 1.会员已登录，获取token后登录IM，成功则跳转IM聊天界面；<br>
 * 2.会员未登录，先打开会员登录界面，登录成功后再登录IM；<br>
 * 3.登录IM失败，打开网页；<br>
 *
 */
public class LoginByIM {
	private static final String TAG = "LoginByIM";
	/**
	 * Marker that parseItemIdFromUrl searches for; the item id comes after it.
	 */
	private String indexStartStr = "#!dialog-";
	/**
	 * Created eagerly; mAppContext stays null until init is called.
	 */
	private static LoginByIM sInstance = new LoginByIM();
	/**
	 * Static so the session listener registered in init can reach the kit that doLoginIM last
	 * obtained; null until the first login attempt.
	 */
	private static YWIMKit mIMKit;
	private AppContext mAppContext;

	/**
	 * Bound to the main looper, so toasts, activity starts and the web fallback run on the UI
	 * thread even when the login thread or IM callbacks trigger them.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Last URL the override handler accepted. The success and error callbacks and the showLogin
	 * fallback read it when they run, so a newer click changes the target of a login still in
	 * progress.
	 */
	private static String sWebViewUrl = "";
	
	/**
	 * Filter passed to registerService together with the session listener.
	 */
	private static final Map<String, String> TB_ACCOUNT_SCOPE_FILTER = Collections
			.singletonMap("scope", "Taobao");

	public void init(AppContext appContext) {
		this.mAppContext = appContext;
		if(mAppContext != null){
			// Registers the handler so web views can pass chat URLs to it.
			mAppContext.registerService(new Class[] {OverrideURLHandler.class}, new WXChatOverrideHandler(), null);
			mAppContext.registerService(new Class[] { SessionListener.class }, new SessionListener(){
				public void onStateChanged(Session session){
					// When the member session is no longer logged in, IM is logged out as well,
					// unless no kit exists yet or IM is already idle.
					if (!session.isLogin()) {
						if(mIMKit != null)
						{
							YWIMCore imcore = mIMKit.getIMCore();
							if(imcore != null && imcore.getLoginState() != YWLoginState.idle)
								imcore.logout(null);					
						}
					}
				}
			}, TB_ACCOUNT_SCOPE_FILTER);
		}else{
			WxLog.d(TAG, "init mAppContext is null");
		}
	}

	public static LoginByIM getInstance() {
		return sInstance;
	}
	
	private void showToast(final String info){
		// Posted to the main looper because startLogin calls this from a worker thread.
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(mAppContext.getAndroidContext(), info, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 会员未登录时，跳转到登录中转界面WaitProgresssActivity进行会员登录，登录成功后再登录IM；
	 * 无法打开该界面时直接打开网页
	 * @param activity
	 */
	public void showLogin(final Activity activity) {
		// If the login screen cannot be started, the saved web URL is opened instead.
		try {
			Intent intent = new Intent(activity.getApplicationContext(), WaitProgresssActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
			this.openURL(activity, sWebViewUrl);
		}
	}
	
	/**
	 * Returns the text between the first '-' after the marker and the first "--" after the marker.
	 * It returns "" for an empty URL, a URL without the marker, or a "--" that is missing or does
	 * not come after that '-'. Example: "x#!dialog-abc-12345--y" leaves "abc-12345--y"; '-' at 3
	 * gives start 4, "--" is at 9, and the result is "12345".
	 */
	private String parseItemIdFromUrl(String url){
		String itemId = "";
		if(TextUtils.isEmpty(url)){
			return itemId;
		}
		int inx = url.indexOf(indexStartStr);
		if( -1 == inx ){
			return itemId;
		}
		
		String tempUrl = url.substring(inx + indexStartStr.length(), url.length());
		int startPos = tempUrl.indexOf('-')+1;
		if( -1 == startPos){
			return itemId;
		}
		
		int endPos = tempUrl.indexOf("--");
		if(endPos == -1 || endPos <=startPos){
			return itemId;
		}
		itemId = tempUrl.substring(startPos, endPos);
		return itemId;
	}

	public void startLogin(final Activity activity) {
		final SessionService sessionService = getTBAccountSessionService();
		if (sessionService != null) {
			// Runs off the caller's thread because getWWToken waits for a synchronous RPC call.
			new Thread(new Runnable() {
				public void run() {
					Session session = (Session) sessionService.getSession().data;
					// If the member is not logged in, nothing happens and no fallback page is
					// opened.
					if (session.isLogin()) {
						showToast(activity.getString(R.string.ww_logining));
						String oriToken = getWWToken();
						// An RPC or parse failure yields "", which is still passed on to
						// doLoginIM.
						String token = parseToken(oriToken);
						doLoginIM(((Session) getTBAccountSessionService().getSession().data).getUser().id, token, activity);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Logs into IM with the member id and the RPC token as an openimid credential; userId is both
	 * the login account and the key for the kit instance.
	 */
	private void doLoginIM(final String userId, final String password, final Activity activity)
	{
		YWAPI.getInstance();
		// YWAPI is initialised with this app's key only when no app key is set yet; the init runs
		// through IMSyncRunInMainThread so it executes on the main thread.
		if(TextUtils.isEmpty(YWChannel.getAppKey()))
		{
			IMSyncRunInMainThread syncRunObj = new IMSyncRunInMainThread();
			syncRunObj.syncRun(new Runnable() {
				public void run(){	
					YWAPI.init((Application)mAppContext.getAndroidContext().getApplicationContext(), mAppContext.getAppKey());
				}
    		});	
		}

		// Registers this app key with the "cntaobao" prefix through AccountInfoTools before the
		// kit is fetched.
		Map<String, String> appkeyInfo = new HashMap<String, String>();
		appkeyInfo.put(mAppContext.getAppKey(), "cntaobao");
		AccountInfoTools.initLocalAppKeysInfo(appkeyInfo, 65);

		YWLoginParam param = YWLoginParam.createLoginParam(userId, password);
		param.setUserId(userId);
		param.setPwdType(YWPwdType.openimid);
		param.setServerType(0);
		// Stored in the static field so the session listener can later log this kit out.
		mIMKit = (YWIMKit)YWAPI.getIMKitInstance(userId, mAppContext.getAppKey());
		IYWLoginService loginService = mIMKit.getIMCore().getLoginService();
		
		loginService.login(param, new IWxCallback() {
			public void onSuccess(Object... arg0) {
				WxLog.d(TAG, "doLoginIM onSuccess");
				mHandler.post(new Runnable() {
					public void run() {
						// Built from the URL saved when the callback runs; a null intent only
						// writes a log entry and opens nothing.
						Intent intent = mIMKit.getChattingActivityIntentFromUrl(sWebViewUrl);
						if(intent == null){
							WxLog.d(TAG, "get intent is null url="+sWebViewUrl);
							return;
						}
						intent.putExtra("itemid", parseItemIdFromUrl(sWebViewUrl));
						intent.putExtra("caller", "tae_caller_flag");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						activity.startActivity(intent);	
					}
				});
			}

			public void onProgress(int arg0) {
			}

			// Any IM login error falls back to showing the saved chat URL in a web page.
			public void onError(int errCode, String errInfo) {
				WxLog.e(TAG, "登录失败 doLoginIM onError =" + errCode+" info="+errInfo);
				mHandler.post(new Runnable() {
					public void run() {
						openURL(activity, sWebViewUrl);
					}
				});
			}
		});
	}
	
	private String getWWToken(){
		String result = "";
		// Returns the raw RPC response, or "" when any Throwable occurs; the error is logged.
		try{
			RpcRequest rpcRequest = new RpcRequest();
			rpcRequest.target = "thirdpartloginww";
			rpcRequest.version = "1.0.0";
			rpcRequest.params = new HashMap<String, Object>();
			RpcService rpcService = (RpcService) mAppContext.getService(RpcService.class, null);
			result = rpcService.invoke(rpcRequest); 
		}catch(Throwable e){
			WxLog.e(TAG, "获取WWToken失败 e="+ e.getMessage());
		}
		return result;
	}
	
	// 取出结果中 data.token 的值
	private String parseToken(String result){
		// Returns "" for an empty response, invalid JSON, or a missing data or token key. Example:
		// {"data":{"token":"t1"}} gives "t1".
		String token = "";
		try{
			if(!TextUtils.isEmpty(result)){
				JSONObject jsObject = new JSONObject(result);
				JSONObject dataObj = jsObject.getJSONObject("data");
				token = dataObj.getString("token");
			}
		}catch(JSONException e){
			WxLog.e(TAG, "解析WWToken失败，token="+ result);
		}
		
		return token;
	}

	private SessionService getTBAccountSessionService() {
		// Returns null before init, so every caller checks the result.
		if (mAppContext != null) {
			return (SessionService) mAppContext.getService(
					SessionService.class, null);
		}
		return null;
	}

	private boolean openURL(final Activity activity, final String url) {
		// Returns false on every path, including after an activity has started; a null activity or
		// empty URL is only logged.
		if (activity == null || TextUtils.isEmpty(url)) {
			WxLog.e(TAG, "param is illegal activity="+activity+" url="+url);
			return false;
		}
		
		try {
			// The activity class is resolved by name at run time; if the class is absent, an
			// implicit intent with the action string is sent instead.
			Intent intent = new Intent(activity,
					Class.forName("com.alibaba.sdk.android.trade.ui.TradeWebViewActivity"));
			intent.putExtra("url", url);
			activity.startActivity(intent);

		} catch (ClassNotFoundException e) {
			Intent intent = new Intent("COM_TAOBAO_TAE_SDK_TRADE_WEB_VIEW_ACTION");
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}

		return false;
	}

	private class WXChatOverrideHandler extends AbstractOverrideUrlHandler {

		public boolean isURLSupported(String url) {
			// Claims a URL only when icon-click opening is enabled and YWUIAPI accepts it as a
			// chat URL.
			if (!YWChannelAdapter.getInstance().getEnableOpenWWFromIconClick())
				return false;

			return YWUIAPI.shouldHandleUrlForChatting(url);
		}

		/**
		 * Returns true once it has taken over the URL, and false only when no session service is
		 * available.
		 */
		public boolean handleWithoutException(WebView view, String url) {
			sWebViewUrl = url;
			SessionService sessionService = getTBAccountSessionService();
			if (sessionService == null) {
				return false;
			}

			// 判断会员登录状态
			Session session = (Session) sessionService.getSession().data;
			if (session.isLogin()) {
				// Casts the web view's context to Activity, so the web view must have been created
				// with an Activity context.
				startLogin((Activity) view.getContext());
			} else {
				//需要登录认证，界面转场实现
				showLogin((Activity) view.getContext());
			}

			return true;
		}
	}
}
