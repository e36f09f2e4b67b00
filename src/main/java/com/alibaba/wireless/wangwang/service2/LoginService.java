/*
 * Drives the IM SDK session for the current app user through one shared instance. initOpenIM
 * configures the SDK, registers the conversation, system conversation, contact, tribe and group
 * services as login listeners, and then calls login(). login() creates the account in TSYKit and
 * signs in with a stored IM token; when no token is stored, it first asks the login4android Login
 * for one. The SDK call runs on AliThreadPool, and the result arrives in loginCallback, which
 * stores the new token, attaches the connection and push listeners and notifies the listeners;
 * logoutCallback undoes each of these steps.
 */
package com.alibaba.wireless.wangwang.service2;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.ywsqlite.YWSQLiteConfig;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DateUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.SysConversationService;
import com.alibaba.wireless.wangwang.service2.helper.ConnectionHelper;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;

import java.util.Date;

/**
 * 用户登录管理的工具类
 * 对im的登录token，登录登出的操作，会触发各个listener
 */
public class LoginService {

    private static final int HAVANA_SUCCESS = 3000;
    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to get an instance.
     */
    private static LoginService loginHelper = new LoginService();
    // 旺旺前缀错误
    private static final int ERROR_PREFIX = -5;
    // 旺旺session过期错误码
    private static final int ERROR_SESSION = 13032;

    private LoginService() {
    }

    public static LoginService getInstance() {
        return loginHelper;
    }

    /**
     * 登录阿里通讯sdk
     */
    public synchronized void login() {

        // These three log lines record the process name, whether the caller is on the main thread,
        // and the caller's stack trace, so the log shows who started a login.
        Log.i("WWImpl","login " + Tools.currentProcessName(AppUtil.getApplication()));
        Log.i("WWImpl","login " + (Looper.myLooper() == Looper.getMainLooper()));
        Log.i("WWImpl","login  " + Log.getStackTraceString(new Exception()));

        // When WXAliContext already reports a login, the SDK is not called again, but listeners
        // still get onLoginSuccess with empty strings so they can refresh their state.
        if (!WXAliContext.isLogin()) {
            final String userId = WXAliContext.getInstance().getUserId();
            // A null user id makes the whole call a no-op: no login is attempted and no callback
            // or listener fires.
            if (userId != null) {
                // Must come before the private login, which fetches the login service from TSYKit;
                // if the "wangwang" init job is not INITED, no account is created, that service is
                // null, and the login is skipped without any callback.
                TSYKit.getInstance().createAccount(userId);
                final String wxToken = LoginStorage.getInstance().getWXToken();
                // A stored token from an earlier successful login is used as a YWPwdType.token
                // password; otherwise a token is applied for and used as a havana_token.
                if (!TextUtils.isEmpty(wxToken)) {
                    login(YWPwdType.token, userId, wxToken, loginCallback);
                } else {
                    Login mLogin = new Login();
                    mLogin.applyToken(new InternalTokenCallback() {

                        @Override
                        public void onSucess(String token) {
                            if (TextUtils.isEmpty(token)) {
                                // token为空
                                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "002", "token = null");
                            } else {
                                // Reads the user id again at callback time instead of using the
                                // captured userId.
                                login(YWPwdType.havana_token, WXAliContext.getInstance().getUserId(), token, loginCallback);
                                AppMonitor.Alarm.commitSuccess("talkbusinesswangwang", "LoginService");
                            }
                        }

                        @Override
                        public void onFail(String failCode, String failMessage) {
                            AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "004", "login failed");
                            // 获取登录token失败，则重新登陆
                            AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
                            // If no token can be obtained, the member service starts a new app
                            // login; when that service is missing, only the failure is reported.
                            if (null != aliMemberService) {
                                aliMemberService.login(false);
                                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "001", "session error");
                            } else {
                                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "0011", "aliMemberService = null");
                            }

                        }
                    });
                }
            }
        } else {
            LoginListenerHelper.getInstance().onLoginSuccess("", "");
        }
    }

    /**
     * Builds the SDK login parameters from the user id and the token given as the password, then
     * hands them to the SDK login service together with the callback.
     */
    private void login(YWPwdType type, final String userId, final String access, final IWxCallback callback) {
        final YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, access);
        loginParam.setServerType(0);
        loginParam.setPwdType(type);
        final IYWLoginService mLoginService = TSYKit.getInstance().getYWLoginService();
        // A null login service, meaning init is not done or no account exists, skips the login
        // without invoking the callback.
        if (null != mLoginService) {
            // The SDK login is queued on the thread pool, so the synchronized caller returns
            // before the login finishes; results come only through the callback.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    mLoginService.login(loginParam, callback);
                }
            });

        }
    }

    public void initOpenIM(int appid, String wwAppkey) {
        // Returns without any setup or login when appid is 0 or the app key is empty.
        if (appid == 0 || TextUtils.isEmpty(wwAppkey)) {
            return;
        }
        // Stored in WXConfig because TSYKit.createAccount reads the key from there when it builds
        // the account.
        WXConfig.wwAppkey = wwAppkey;

        // 禁用数据库加密
        YWSQLiteConfig.disableDBEncrypt(AppUtil.getApplication());
        // 不启用autologin2
        YWChannel.setEnableAutoLogin2(false);

        // openIM初始化
        YWAPI.aliInit(AppUtil.getApplication(), WXConfig.wwAppkey, "cnalichn");
        // Listeners are registered before login() runs so that the onLoginSuccess fired from
        // loginCallback or the already-logged-in branch reaches them.
        LoginListenerHelper.getInstance().addListener(ConversationService.getInstance());
        LoginListenerHelper.getInstance().addListener(SysConversationService.getInstance());
        LoginListenerHelper.getInstance().addListener(ContactService.getInstance());
        LoginListenerHelper.getInstance().addListener(TribeService.getInstance());
        LoginListenerHelper.getInstance().addListener(GroupService.getInstance());
        login();
    }


    // 登录回调监听
    private IWxCallback loginCallback = new IWxCallback() {

        // Runs when the SDK login succeeds; it finishes the session setup in order: token,
        // connection listener, push listener, then notifying listeners.
        @Override
        public void onSuccess(Object... arg0) {
            // 没有登录id时直接退出登录
            if (TextUtils.isEmpty(LoginStorage.getInstance().getLoginId())) {
                // With no app login id, the new IM session is torn down at once, and listeners get
                // onLogout through logoutCallback instead of onLoginSuccess.
                logout();
                return;
            }
            // 旺旺保存登录token
            String token = IMAutoLoginInfoStoreUtil.getLoginToken();
            // Persisting the token makes the next login() take the stored-token path instead of
            // applying for a new token.
            LoginStorage.getInstance().setWXToken(token);
            // 添加网络监听
            ConnectionHelper.addConnectionListener();

            MessageService.getInstance().addPushMessageListener();

            // Listeners are notified last, after the connection and push listeners are in place.
            LoginListenerHelper.getInstance().onLoginSuccess("","");
        }

        @Override
        public void onProgress(int arg0) {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {

            // For this code the stored token is kept and only a log line is written, so the next
            // login() retries with the same token.
            if (ERROR_PREFIX == errorCode) {
                Log.v("talkbusinesswangwang", "内部出错，可能是前缀未获取成功");
            } else {
                // 超时错误时上传日志
                if (9 == errorCode) {
                    // The uploaded log file name joins a fixed prefix, the user id and the
                    // formatted current date with underscores.
                    String fileName = "alibaba_timeout_" + WXAliContext.getInstance().getUserId() + "_" + DateUtil.format_MM_DD_CHINESE(new Date());
                    WxLog.uploadIMLog(fileName, new WXCallBack());
                }
                // For every error except ERROR_PREFIX, the stored token is cleared, so the next
                // login() applies for a fresh token through Login.
                LoginStorage.getInstance().setWXToken(null);
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "008", "loginCallback onError errorcode = " + errorCode);
            }
        }

    };

    // 登出回调监听
    private IWxCallback logoutCallback = new IWxCallback() {

        // Runs when the SDK logout succeeds and reverses what loginCallback.onSuccess set up.
        @Override
        public void onSuccess(Object... arg0) {
            // 清空登录token
            LoginStorage.getInstance().setWXToken(null);
            // 删除网络监听
            ConnectionHelper.removeConnectionListener();
            //清空推送
            MessageService.getInstance().removePushMessageListener();
            // Listeners learn of the logout only after the token and the connection and push
            // listeners have been cleared.
            LoginListenerHelper.getInstance().onLogout();
        }

        @Override
        public void onProgress(int arg0) {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A failed logout is only reported; the stored token and the connection and push
            // listeners stay in place.
            AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "007", "logoutCallback onError errorcode = " + errorCode);
        }
    };

    /**
     * 登出阿里通讯sdk
     */
    public synchronized void logout() {
        // A null login service makes this a no-op, so logoutCallback does not run and listeners
        // get no onLogout.
        final IYWLoginService mLoginService = TSYKit.getInstance().getYWLoginService();
        if (null != mLoginService) {
            mLoginService.logout(logoutCallback);
        }
    }


}
