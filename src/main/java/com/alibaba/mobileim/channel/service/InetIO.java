/*
 * Connects the app's IM channel to a native networking library for login, logout, request calls,
 * push and network-mode settings. Results coming from the native layer (loginSuccess, loginFail,
 * reconnLoginSuccess, doLogining, updateData) are packed into Messages and posted to one
 * InetIOHandler, whose handleMessage calls the matching handle method, updates the
 * WXContextDefault and notifies its channel listener. Login follows the same route: login stores
 * the LoginParam and posts a message, and the handler thread registers the listener, sets the push
 * context and runs launchLogin, which initialises the native account before calling native login.
 * Two sets are shared: hasInitAccountSet decides whether asyncCall reaches native code, and
 * hasLoginSuccessSet decides whether login state is read from native code. Each java_ wrapper
 * catches Throwable so a failing native call is logged rather than thrown.
 */
package com.alibaba.mobileim.channel.service;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.ChannelVersionWrapper;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.constant.WXType.WXPwdType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.fulllink.login.LoginFullLinkUtil;
import com.alibaba.mobileim.xplugin.tcms.PushManager;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wxlib.config.LibVersionWrapper;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.threadpool.WXAsyncHandler;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * InetIO层对应底层的Native类.
 */
final public class InetIO implements DumpCenter.IDumpListener {

    /**
     * Message codes for InetIOHandler. Each native result posts one of them, and handleMessage
     * uses it to choose the handler method and the Bundle keys it reads.
     */
    private static final int WHAT_DO_LOGIN = 1;
    private static final int WHAT_DO_LOGOUT = 2;
    private static final int WHAT_RSP_LOGINED = 3;
    private static final int WHAT_RSP_LOGINFAIL = 4;
    private static final int WHAT_RSP_RELOGIN_SUCCESS = 5;
    private static final int WHAT_RSP_LOGINING = 6;
    private static final int WHAT_RSP_UPDATE_DATA = 7;

    /**
     * Login-state values that getStateName turns into text. java_ngetLoginState also returns 0
     * when it does not ask the native layer.
     */
    private static final int IDLE = 0;
    private static final int LOGINED = 1;
    private static final int LOGINING = 2;

    /**
     * Passed to ResponseFail whenever forwarding a request throws, whatever the exception was.
     */
    private static final int ERROR_CODE_NATIVE_ACCOUNT_NULL = 9001;
    private static final String TAG = "InetIO";

    /**
     * Single handler for login, logout and native results. Its handleMessage is synchronized, so
     * these steps run one at a time.
     */
    private WXAsyncHandler mHandler = new InetIOHandler("wxsdk-inetio-");

    private InetPush inetPush ;
    /**
     * Random per-instance identifier. launchLogin sends it when the LoginParam carries no uuid, so
     * every such login from this process uses the same value.
     */
    private String gInstallUUID;

    /**
     * Plain (not encoded) account names, added by launchLogin once the native account is
     * initialised. java_nasyncCall forwards requests only for these accounts.
     */
    private Set<String> hasInitAccountSet = new CopyOnWriteArraySet<String>();
    /**
     * Plain account names for which loginSuccess ran. java_ngetLoginState asks the native layer
     * only for these accounts. The set only grows.
     */
    private Set<String> hasLoginSuccessSet = new CopyOnWriteArraySet<String>();

    /**
     * Holds the parsed config_channel_select preference. It stays -1 until java_nGetInetMode reads
     * the preference.
     */
    public int channel = -1;
    /**
     * Cached result of getInetModeConfig for isTcmsChannelUsed. 0 means it has not been computed
     * yet.
     */
    int inetMode = 0;

    /**
     * Last LoginParam per plain account, written by login and read by dump and handleDoLogining.
     * It stays null in the TCMS service process.
     */
    private Map<String,LoginParam> mLoginParams;

    static{
        // Runs once when the class loads, so CallJNI.init() runs before any native method of this
        // class can be called.
        CallJNI.init();

        Log.e("SdkInfo", "ChannelSDK gitCommit:" + ChannelVersionWrapper.getCommintInfo());
        Log.e("SdkInfo", "ChannelSDK gitBranch:" + ChannelVersionWrapper.getBranchInfo());
    }

    /**
     * Holder idiom: the JVM creates the singleton the first time getInstance touches this class,
     * and class initialisation makes that creation thread-safe.
     */
    private static class InetIOInstanceHolder{
        public static InetIO instance = new InetIO();
    }

    /**
     * In the TCMS service process, no dump listener is registered and gInstallUUID and
     * mLoginParams stay null. Code that reaches them there would hit a null reference.
     */
    private InetIO(){
        if(!SysUtil.isTCMSServiceProcess(SysUtil.sApp)){
            DumpCenter.addListener(this);

            // Builds a random UUID from two random longs, so each process start gets a new install
            // id.
            Random rand = new Random();
            gInstallUUID = new UUID(rand.nextLong(), rand.nextLong()).toString();
            mLoginParams = new ConcurrentHashMap<String, LoginParam>() ;
        }
    }

    /**InetIO是一个单例类*/
    public static InetIO getInstance(){
        return InetIOInstanceHolder.instance;
    }

    /**
     * Delegates to java_ngetLoginState, so accounts that never logged in successfully report 0.
     */
    public int getLoginState(String lAccount) {
        return java_ngetLoginState(lAccount);
    }

    /**
     * Reads args[1] and args[2]; args[0] is not inspected. "debug" turns on channel, log and
     * native debug output. "uploadLog" needs a third argument used in the uploaded log's name. Any
     * other input prints library versions, the inet mode and every stored LoginParam with its
     * current login state.
     */
    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if(args.length >= 2 && "debug".equals(args[1])){
            writer.println("trun on debug mode.");
            IMChannel.DEBUG = true;
            // Log level 3 is passed as it stands, together with the Java and native debug flags.
            WxLog.initLogLevel(3);
            java_nsetDebugFlag(true);
        }else if(args.length >= 3 && "uploadLog".equals(args[1])){
            writer.println("uploadLog, fileName is uploadLog_" + args[2]);
            // Upload finishes asynchronously. The callback only logs, so the dump output never
            // reports whether the upload succeeded.
            WxLog.uploadIMLog("uploadLog" + args[2], new IWxCallback(){

                @Override
                public void onSuccess(Object... result) {
                    WxLog.d(TAG, "uploadLog ok.");
                }

                @Override
                public void onError(int code, String info) {
                    WxLog.d(TAG, "uploadLog failed.");

                }

                @Override
                public void onProgress(int progress) {
                }

            });
        }else{
            //输出channel库版本相关信息
            writer.println("Channel Info:");
            writer.println("  branch:" + ChannelVersionWrapper.getBranchInfo());
            writer.println("  commit:" + ChannelVersionWrapper.getCommintInfo());

            //channel库当前的inetmode
            writer.println("  inetmode:" + getInetModeConfig());

            //输出wxlib库版本相关信息
            writer.println("WxLib Info:");
            writer.println("  branch:" + LibVersionWrapper.getBranchInfo());
            writer.println("  commit:" + LibVersionWrapper.getCommintInfo());
            writer.println("  inetBranch:" + LibVersionWrapper.getInetGitBranch());
            writer.println("  inetCommit:" + LibVersionWrapper.getInetGitCommit());

            //输出wxLogin参数
            writer.println("LoginParams:");
            // Iterates the concurrent map, so logins added meanwhile do not break the loop.
            // getLoginState may call the native layer for each entry.
            for(Map.Entry<String, LoginParam> p : mLoginParams.entrySet()) {
                writer.println("  " + p.getKey() + " login status:" + getLoginState(p.getKey()));
                writer.println("  " + p.getValue().toString());
            }

        }
    }

    /**
     * Turns the IDLE, LOGINED and LOGINING codes into names. Any other value gives "UNKNOWN
     * STATE".
     */
    private String getStateName(int state){
        String ret = "UNKNOWN STATE";
        switch(state){
            case IDLE:
                ret = "IDLE";
                break;
            case LOGINED:
                ret = "LOGINED";
                break;
            case LOGINING:
                ret = "LOGINING";
                break;
        }
        return ret;
    }

    /**
     * Synchronized on the singleton, so callbacks are delivered one at a time. Any Throwable from
     * the callback is logged and not passed back to the native caller.
     */
    private synchronized void responseSuccessWrapper(String lAccount, int cmdid, byte[] reqdata, byte[] rspdata, IIChannelCallback cb){
        try {
            WxLog.i(TAG, "ResponseSuccess, cmdid:" + cmdid);
            cb.ResponseSuccess(cmdid, rspdata);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题,responseSuccessWrapper cmdid:" + cmdid, e);
        }
    }

    /**
     * Same pattern as responseSuccessWrapper, but delivers ResponseFail with the error code and
     * original request bytes.
     */
    private synchronized void responseFailWrapper(String lAccount, int cmdid, int errcode, byte[] reqdata, IIChannelCallback cb){
        try {
            WxLog.i(TAG, "responseFailWrapper, errcode:" + errcode);
            cb.ResponseFail(cmdid, errcode, reqdata);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题,responseFailWrapper cmdid:" + cmdid, e);
        }
    }

    /**
     * Requests are forwarded only for accounts that launchLogin has initialised. Others are
     * dropped with no callback. Any Throwable raised while forwarding produces ResponseFail with
     * code 9001.
     */
    private void java_nasyncCall(String lAccount, int cmdid, byte[] reqparam, int ts, IIChannelCallback obj,int appId,int msgCollectionType) throws RuntimeException{
        try {
            // Membership is checked with the plain account. Before launchLogin has run for it, the
            // call returns with no callback and no log.
            if(hasInitAccountSet.contains(lAccount)){
                if(lAccount == null){
                    AppMonitorWrapper.alarmCommitFail("Native", "getWXContext", "-1", "nasyncCall account is null");
                    if(IMChannel.DEBUG)
                        WxLog.e(TAG, "nasyncCall account is null");
                } else {
                    // The native side takes the encoded form of the account.
                    nasyncCall(Base64Util.fetchEcodeLongUserId(lAccount), cmdid, reqparam, ts, obj, appId,msgCollectionType);
                }
            }
        } catch (Throwable e) {
            // Both branches send the same failure callback. Only the logging differs: a
            // WXRuntimeException logs just its message, other errors log the stack trace.
            if (e instanceof WXRuntimeException) {
                if (obj != null) {
                    obj.ResponseFail(cmdid, ERROR_CODE_NATIVE_ACCOUNT_NULL, reqparam);
                }
                WxLog.e(TAG, "nasyncCall err=" + e.getMessage());
            } else {
                if (obj != null) {
                    obj.ResponseFail(cmdid, ERROR_CODE_NATIVE_ACCOUNT_NULL, reqparam);
                }
                WxLog.e(TAG, "nasyncCall", e);
            }
        }
    }

    /**异步调用入口函数，get请求*/
    public synchronized void asyncCall(String lAccount,int cmdid, byte[] reqparam,int ts, int appId,int msgCollectionType, int ackFlag,IIChannelCallback obj)throws Exception{
        // Synchronized with the other instance-locked methods, so a request cannot reach native
        // code while a synchronized callback is running on this object.
        WxLog.d(TAG, "asyncCall，  cmdid：" + cmdid+" appId:"+appId+" bizId:"+msgCollectionType );
        java_nasyncCall(lAccount, cmdid, reqparam, ts, obj,appId,msgCollectionType);
    }

    /**
     * Incoming push action for an account. The account arrives encoded and is decoded to find its
     * context. If there is no context, the action is dropped.
     */
    private synchronized void doAction(String lAccount, String userId,int cmdid, byte[] reqdata,int msgCollectionType,int notifyAppId,long uuid){
        try {
            WxLog.d(TAG, "doAction，  cmdid：" + cmdid+" NotifyAppId:"+notifyAppId+" bizId:"+msgCollectionType+" uuid:"+uuid);
            // A uuid of 0 is replaced by the current time in milliseconds, so downstream code
            // always gets a non-zero id.
            if(uuid==0){
                uuid=System.currentTimeMillis();
            }
            WXContextDefault ctx = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
            if(ctx==null){
                WxLog.e(TAG,"doAction get null ctx.");
                return;
            }
            // A cmdid equal to android.R.id.hint is handled as a server-forced disconnect. Every
            // other cmdid goes to the normal push dispatch.
            if(cmdid== android.R.id.hint){
                //来自服务器强制断开连接返回消息
                InetPush.getInstance().forceDisconnect(ctx,reqdata);
            }else{
                InetPush.getInstance().doAction(ctx,msgCollectionType,cmdid, reqdata,uuid,true);
            }
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, doAction cmdid:" + cmdid, e);
        }
    }

    /**
     * Runs on the calling thread and only records the result. The listener work happens later in
     * handleLoginSuccess on the handler thread. param[0] holds the encoded account.
     */
    private void loginSuccess(String[] param, String [] loginsrvs, long srvtime,long successTime) {
        //登录成功，监控
        AppMonitorWrapper.alarmCommitSuccessWithNetStatus("Login_InetIO", "login");

        try {
            // The Bundle carries the raw arrays and times. handleLoginSuccess decodes param again,
            // so the WHAT_RSP_LOGINED message does not depend on msg.obj.
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_RSP_LOGINED;
            Bundle data = new Bundle();
            data.putStringArray("param", param);
            data.putStringArray("loginsrvs", loginsrvs);
            data.putLong("srvtime", srvtime);
            data.putLong("successTime", successTime);
            msg.setData(data);
            WXContextDefault ctx = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(param[0]));
            msg.obj = ctx;
            mHandler.sendMessage(msg);
            // The account is marked as logged in only after the message is posted. Until then
            // java_ngetLoginState still returns 0 for it. If ctx is null, this line throws and the
            // catch below logs it.
            hasLoginSuccessSet.add(ctx.getAccount());
            LoginFullLinkUtil.inetioLoginSuccess(ctx.getAccount(), ctx.getServerTime());
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题 loginSuccess", e);
        }
    }

    /**
     * Key/value updates from the native layer. Three keys go through the handler to the listener,
     * and five others are handled right here on the calling thread. Keys not listed are ignored.
     */
    private void updateData(String lAccount, String userId,String key, String value){
        // 会话凭据不写入日志
        WxLog.v(TAG, "updateData, lAccout:" + lAccount + " userId:" + userId + " key:" + key + " value:" + ("renewal_session".equals(key) ? "***" : value));
        // Only this branch is wrapped in try/catch, and it catches Exception rather than
        // Throwable. The context lookup uses lAccount as received, without decoding.
        if ("renewal_session".equals(key) || "ChannelUsed".equals(key) || "track".equals(key)) {
            try {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_RSP_UPDATE_DATA;
                Bundle data = new Bundle();
                data.putString("userId", userId);
                data.putString("key", key);
                data.putString("value", value);
                msg.setData(data);
                WXContextDefault wxContext = WXContextManager.getInstance().getWXContext(lAccount);
                msg.obj = wxContext;
                mHandler.sendMessage(msg);

            } catch (Exception e) {
                // 捕获Java异常避免抛给native层导致不可预测的问题。
                WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, updateData key:"+key, e);
            }
        } else if("connstatus".equals(key)){
            // Connection status goes only to IMChannel's debug-data handler, not to the context
            // listener.
            IMChannel.handleDebugData(key, value);
        }else if("usertrack".equals(key)){
            // Forwards the value as a custom tracking event under the numeric event id 65150,
            // passed as it stands.
            UTWrapper.commitCustomUTEvent("Page_native", 65150, false, value,"","", null);
        } else if("key_setPrivate".equals(key)){
            // Switches the channel to private and sends the private channel number to the native
            // layer. If no number is available, the switch still happens and only a log line
            // records it.
            IMChannel.setChannelPublic(false);
            String channelNo = TcmsOperWrapper.getInstance().getPrivateChannelNo();
            if(!TextUtils.isEmpty(channelNo)){
                java_nsetChannelNo(channelNo);
            }else{
                WxLog.i(TAG, "get null channelNo responding to key_setPrivate.");
            }
        }else if("DecryptError".equals(key)){
            // Only counts the event. The value is not used.
            AppMonitorWrapper.counterCommitWithNetStatus("Native_Message", "DecryptError", 1);
        }
    }

    /**
     * Handler-thread part of login success. It reads param by index: 0 encoded account, 1 encoded
     * uid, 2 login token, 6 encoded nickname; 3, 4, 5 and 7 go to the listener unchanged.
     */
    private synchronized void handleLoginSuccess(String[] param, String [] loginsrvs, long srvtime, long successTime) {
        WxLog.i(TAG, "loginSuccess");
        // When push does not rely on XPush, the native layer is told XPush is unavailable (0) on
        // every successful login.
        if(!PushManager.isRelyOnXPush()){
            notifyXPushEnable(0);
        }

        // Decodes with the same helper used for ids, so the nickname in param[6] is assumed to be
        // encoded the same way.
        String lAccount = Base64Util.fetchDecodeLongUserId(param[0]);
        String uid = Base64Util.fetchDecodeLongUserId(param[1]);
        String nickName = Base64Util.fetchDecodeLongUserId(param[6]); //解码
        WXContextDefault ctx = WXContextManager.getInstance().getWXContext(lAccount);
        ctx.setId(Base64Util.fetchDecodeLongUserId(param[1]));
        ctx.setLoginToken(param[2]);
        ctx.setServerTime(1000 * srvtime);//InetIO返回的是秒，这里转换为毫秒
        ctx.updateServerTime();
        //save wxtoken
        if(!TextUtils.isEmpty(param[2])){
            // The token is stored under the encoded account from param[0], not the decoded name.
            // loginFail clears it under that same encoded key.
            WXUtil.setWXToken(param[0], param[2]);
            WxLog.d(TAG, "登录成功,将wxtoken保存到黑匣子");
        }

        // In DEBUG builds, listener exceptions are left to propagate so developers see them.
        // Otherwise they are caught and logged.
        if(IMChannel.DEBUG){
            ctx.mChannelListener.loginSuccess(lAccount, uid, loginsrvs, param[3], param[4], param[5], nickName, param[7], successTime);
        }else{
            try{
                ctx.mChannelListener.loginSuccess(lAccount, uid, loginsrvs, param[3], param[4], param[5], nickName, param[7], successTime);
            } catch (Exception e) {
                // 捕获上层APP回调时出现的异常，不向外抛出
                WxLog.e(TAG, "", e);
            }
        }
    }

    /**
     * Looks up the context by the account from msg.obj and passes the update to its channel
     * listener. Listener exceptions are logged and not rethrown.
     */
    private synchronized void handleUpdateData(String lAccount, String userId,String key, String value){
        WxLog.i(TAG, "handleUpdateData");
        WXContextDefault ctx=WXContextManager.getInstance().getWXContext(lAccount);
        if(ctx==null){
            WxLog.e(TAG,"doAction get null ctx.");
            return;
        }
        IChannelListener mConetxtListener=ctx.mChannelListener;
        if (mConetxtListener != null) {
            try {
                mConetxtListener.onUpdateData(lAccount, userId, key, value);
            } catch (Exception e) {
                // 捕获上层APP回调时出现的异常，不向外抛出
                WxLog.e(TAG, "", e);
            }
        } else {
            WxLog.e(TAG, "ctx have no channel listener.");
        }
    }

    // lAccount是encode后的
    private void loginFail(String lAccount, int code, String errstr, String pwtoken, String newestVer, String newverUrl, String authUrl) {
        //登录错误，监控
        AppMonitorWrapper.alarmCommitFailWithNetStatus("Login_InetIO", "login", code+"", errstr);


        try {
            // For these result codes the stored wxtoken is emptied, so the next login cannot reuse
            // it. For other codes the stored token is kept.
            if (code == 1 || code == 2 || code == 37 || code == 3 || code == 254 || code == 38 || code == 32 || code == 78) {
                //清空wxtoken
                WXUtil.setWXToken(lAccount, "");
                WxLog.d(TAG, "登录错误，错误码：" + code + ", 清空黑匣子wxtoken");
            }

            // The Bundle keys set here must match those read in handleMessage's WHAT_RSP_LOGINFAIL
            // branch.
            Message msg = mHandler.obtainMessage(WHAT_RSP_LOGINFAIL);
            Bundle data = new Bundle();
            data.putInt("code", code);
            data.putString("errstr", errstr);
            data.putString("pwtoken", pwtoken);
            data.putString("newestVer", newestVer);
            data.putString("newverUrl", newverUrl);
            data.putString("authUrl", authUrl);
            msg.setData(data);

            // lAccount arrives encoded and is decoded for the lookup. If ctx is null, the message
            // is still posted, and the getAccount call below throws and is caught.
            WXContextDefault ctx = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
            msg.obj = ctx;
            mHandler.sendMessage(msg);
            LoginFullLinkUtil.inetioLoginFailed(ctx.getAccount(), ctx.getServerTime(), String.valueOf(code));
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, loginFail code:"
                    + code, e);
        }
    }

    /**
     * Handler-thread part of a login failure. It stores the auth URL on the context, may drop its
     * token, and then calls the listener. pwtoken and authUrl are not passed to the listener.
     */
    private void handleLoginFail(String lAccount, int code,
                                 String errstr, String pwtoken, String newestVer,
                                 String newverUrl, String authUrl) {
        WxLog.i(TAG, "loginFail");
        WXContextDefault ctx=WXContextManager.getInstance().getWXContext(lAccount);
        if(ctx==null){
            WxLog.e(TAG,"handleLoginFail get a null ctx.");
            return;
        }
        // Set before the listener runs, so a listener that opens the auth page can read it from
        // the context.
        ctx.setAuthUrl(authUrl);

        // This list includes 35, which loginFail's list does not. For code 35 the context token is
        // dropped while the stored wxtoken stays.
        if (code == 1 || code == 2 || code == 35 || code == 37 || code == 3 || code == 254 || code == 38 || code == 32 || code == 78 ) {
            ctx.setLoginToken(null);
        }
        IChannelListener mConetxtListener=ctx.mChannelListener;
        if (mConetxtListener == null) {
            WxLog.e(TAG,"get a null channel listener", new RuntimeException());
        } else {
            try {
                mConetxtListener.loginFail(lAccount, code, errstr, newestVer, newverUrl);
            } catch (Exception e) {
                // 捕获上层APP回调时出现的异常，不向外抛出
                WxLog.e(TAG, "", e);
            }
        }
    }

    /**
     * Counts the reconnect and posts a message that carries only the context. userId and srvTime
     * are not put into the message.
     */
    private void reconnLoginSuccess(final String lAccount,final String userId,final long srvTime) {
        //本次是网络恢复引起的重新登录成功
        AppMonitorWrapper.counterCommitWithNetStatus("Login_InetIO", "reconn", 1);

        try {
            Message msg = mHandler.obtainMessage(WHAT_RSP_RELOGIN_SUCCESS);
            WXContextDefault ctx = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
            msg.obj = ctx;
            mHandler.sendMessage(msg);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, reConLoginSuccess", e);
        }
    }

    /**
     * Handler-thread part of a reconnect login. The XPush-unavailable notice is repeated here as
     * in handleLoginSuccess.
     */
    private void handleReconnLoginSuccess(String lAccount) {
        WxLog.i(TAG, "reConLoginSuccess");
        if(!PushManager.isRelyOnXPush()){
            notifyXPushEnable(0);
        }
        WXContextDefault ctx=WXContextManager.getInstance().getWXContext(lAccount);
        if(ctx==null){
            WxLog.e(TAG,"handleReconnLoginSUccess get a null ctx.");
            return;
        }
        else if (ctx.mChannelListener == null) {
            WxLog.e(TAG,"null channelListener", new RuntimeException());
            return ;
        }
        try {
            ctx.mChannelListener.reConLoginSuccess();
        } catch (Exception e) {
            // 捕获上层APP回调时出现的异常，不向外抛出
            WxLog.e(TAG, "", e);
        }
    }

    /**
     * Tells the handler that native login is in progress. The account arrives encoded and is
     * decoded for the context lookup.
     */
    private void doLogining(String lAccount) {
        try {
            Message msg = mHandler.obtainMessage(WHAT_RSP_LOGINING);
            msg.obj = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
            mHandler.sendMessage(msg);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, doLoggingIn", e);
        }
    }

    private void handleDoLogining(String lAccount) {
        WxLog.i(TAG, "doLoggingIn");

        // mLoginParams is keyed by plain account, matching login's put. An account with no stored
        // param has nothing to read here.
        LoginParam param=mLoginParams.get(lAccount);
        // When the login uses the TCMS channel, the TCMS service is started before the listener
        // hears doLoggingIn.
        if(param.getTCPChannelType()== WXConstant.TCMS.TCMS_CHANNEL){
            TcmsOperWrapper.getInstance().startService(IMChannel.getApplication());
        }
        WXContextDefault ctx=WXContextManager.getInstance().getWXContext(lAccount);
        if(ctx==null){
            WxLog.e(TAG,"handleDoLogining get a null ctx.");
            return;
        }
        if (ctx.mChannelListener == null) {
            WxLog.e(TAG,"null channelListener", new RuntimeException());
            return ;
        }
        try {
            ctx.mChannelListener.doLoggingIn();
        } catch (Exception e) {
            // 捕获上层APP回调时出现的异常，不向外抛出
            WxLog.e(TAG, "", e);
        }
    }

    /**
     * Worker for all WHAT_ messages. handleMessage is synchronized and reads the context from
     * msg.obj, which every branch except WHAT_RSP_LOGINED needs to be non-null.
     */
    private class InetIOHandler extends WXAsyncHandler{
        private InetIOHandler(String threaName){
            // Passes 3 as the second super-constructor argument when the app id is 1, and 1
            // otherwise.
            super(threaName, IMChannel.getAppId() == 1 ? 3 : 1);
        }

        @Override
        public synchronized void handleMessage(Message msg) {//同步
            Bundle data = msg.getData();
            WXContextDefault ctx=(WXContextDefault)msg.obj;
            if (msg.what == WHAT_RSP_UPDATE_DATA) {
                String userId = data.getString("userId");
                String key = data.getString("key");
                String value = data.getString("value");
                InetIO.this.handleUpdateData(ctx.getAccount(),userId, key, value);
            }else if(msg.what==WHAT_RSP_LOGINING) {
                InetIO.this.handleDoLogining(ctx.getAccount());
            }else if (msg.what == WHAT_RSP_LOGINED) {
                // handleLoginSuccess finds the context again from sparam[0]. ctx from msg.obj is
                // not used in this branch.
                String[] sparam = data.getStringArray("param");
                String[] loginsrvs = data.getStringArray("loginsrvs");
                long srvtime = data.getLong("srvtime");
                long successTime = data.getLong("successTime");
                InetIO.this.handleLoginSuccess(sparam, loginsrvs, srvtime, successTime);
            } else if (msg.what == WHAT_RSP_RELOGIN_SUCCESS) {
                InetIO.this.handleReconnLoginSuccess(ctx.getAccount());
            } else if (msg.what == WHAT_RSP_LOGINFAIL) {
                int code = data.getInt("code");
                String errstr = data.getString("errstr");
                String pwtoken = data.getString("pwtoken");
                String newestVer = data.getString("newestVer");
                String newverUrl = data.getString("newverUrl");
                String authUrl = data.getString("authUrl");
                InetIO.this.handleLoginFail(ctx.getAccount(), code, errstr, pwtoken, newestVer, newverUrl, authUrl);
            } else if(msg.what==WHAT_DO_LOGOUT){
                // arg2 carries the allAccount flag as 1 or 0, set by logout.
                int wl_appId=msg.arg1;
                boolean bool_allAccount=(msg.arg2==1);
                InetIO.this.handleLogout(ctx,wl_appId,bool_allAccount);
            }else if(msg.what==WHAT_DO_LOGIN){
                // Order matters: registerWxBinder sets the listener (and throws if it is missing)
                // before launchLogin can produce native results. If it throws, launchLogin does
                // not run.
                LoginParam param=data.getParcelable("param");
                InetIO.this.registerWxBinder(ctx,param);
                InetPush.getInstance().setWXConetxt(ctx);
                InetIO.this.launchLogin(ctx, param);
            }
        }
    }

/**
 * 登录方法，为了异步化自动登录
 */
    void login(WXContextDefault ctx,LoginParam param){
        // The param is stored before the message is posted, so handleDoLogining and dump can find
        // it even before launchLogin runs. A second login for the same account replaces the stored
        // param.
        LoginFullLinkUtil.inetioLogin(ctx.getAccount(), ctx.getServerTime());
        WxLog.d(TAG, "InetIO start login:"+ctx.getAccount());
        Message msg=mHandler.obtainMessage(WHAT_DO_LOGIN) ;
        msg.obj=ctx;
        Bundle data=new Bundle();
        data.putParcelable("param", param);
        mLoginParams.put(ctx.getAccount(), param);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }
/**
 * 真正的登录方法
 * @param ctx
 * @param param
 */
    private void launchLogin(WXContextDefault ctx,LoginParam param){
        // Runs on the handler thread. It sets OS info and initialises the native account, then
        // calls native login with credentials chosen by password type. ssoToken goes to ssoLogin
        // instead.
        LoginFullLinkUtil.inetioLaunchLogin(ctx.getAccount(), ctx.getServerTime());
        WxLog.d(TAG, "start launchLogin:" + ctx.getAccount());
        ctx.mAppId=param.getAppId();
        String checkCode=null;
        String authCodeUrl = null;
        WXPwdType pwdType=param.getPwdType();

        // Only password and auth logins send a check code and auth URL. For every other type both
        // stay null.
        if (pwdType==WXPwdType.password||pwdType==WXPwdType.auth){
            checkCode=param.getAuthCode();
            authCodeUrl=param.getAuthUrl();
        }

        String lastip = param.getLastIp();
        // An empty last IP becomes null, so native login gets no forced IP.
        if(TextUtils.isEmpty(lastip )){
            lastip = null;
        }

        //is UUID is null, set the InetIO's set UUID
        String egoUuid = param.getUuid();
        // Falls back to the per-process gInstallUUID when the caller sends no device uuid.
        if (TextUtils.isEmpty(egoUuid)) {
            egoUuid = gInstallUUID;
        }
        //set os info -- ostype, osver
        this.java_nsetOSInfo(param.getOsType(), param.getOsVer());
        // Native account init runs before the account is added to hasInitAccountSet. From that
        // point asyncCall forwards requests for it, even before login succeeds.
        this.java_nInitAccount(ctx.getAccount(), 0, param.getAllotUrl(), param.getWxVersion(), param.getDevType(),param.getAllotType());
        //标记过就不在调用监听
        hasInitAccountSet.add(ctx.getAccount());
        // Empty extra data stays "" rather than null.
        String extraData="";
        if(!android.text.TextUtils.isEmpty(param.getExtraData())){
            extraData=param.getExtraData();
        }

        String apptoken = "";
        String password = "";
        // Password, auth and openimid logins send the plain account name with the password.
        if(pwdType==WXPwdType.password||pwdType==WXPwdType.auth || pwdType == WXPwdType.openimid){
            apptoken = ctx.getAccount(); //java_nlogin传入明文旺旺号
            password = param.getPassword();
        }else if(pwdType==WXPwdType.ssoToken){
            // SSO login returns here, so the session-key handling and java_nlogin below are
            // skipped.
            ssoLogin(ctx, param.getSsoParam(), ctx.mAppId,lastip, checkCode, authCodeUrl, egoUuid, param.getAccountType(),param.getTCPChannelType(),param.mClientId);
            return;
        }else if(pwdType==WXPwdType.token||pwdType==WXPwdType.openimToken||pwdType==WXPwdType.QianNiuBToken){
            apptoken = ctx.getId(); //java_nlogin传入明文uid
            password = param.getToken();
        }else if(pwdType==WXPwdType.trust_token){
            // trust_token prefers the context id and falls back to the account name when the id is
            // empty. Its extra data is the SSO param.
            apptoken = ctx.getId();
            if(TextUtils.isEmpty(apptoken)){
                apptoken = ctx.getAccount();
            }
            password = param.getToken();
            extraData = param.getSsoParam();
        }else{
            // Every remaining password type sends the account name and password, with the SSO
            // param as extra data.
            apptoken = ctx.getAccount();
            password = param.getPassword();
            extraData = param.getSsoParam();
        }

        // Session id and secret are sent only as a pair. For example, id "abc" with an empty
        // secret sends "" for both.
        String sigUserId = param.getSessionId();
        String sessionKey = param.getSecret();
        // 如果没有也是空串
        if(TextUtils.isEmpty(sigUserId) || TextUtils.isEmpty(sessionKey)){
            sigUserId = "";
            sessionKey = "";
        }
        // The password type goes to native code as its numeric value.
        this.java_nlogin(ctx.getAccount(), apptoken, password, pwdType.getValue(), sigUserId, sessionKey, lastip, checkCode, authCodeUrl, egoUuid, extraData, ctx.mAppId,param.getAccountType(),param.getTCPChannelType(),param.mClientId,param.getAttrs(),param.getConfigAttrs());
    }

    /**
     * Called before launchLogin on the handler thread. It copies the app id and listener from the
     * param onto the context.
     */
    private void registerWxBinder(WXContextDefault ctx,LoginParam param) {
        ctx.mAppId=param.getAppId();

        // A missing listener throws WXRuntimeException, which ends handleMessage before
        // launchLogin, so no native login starts.
        ctx.mChannelListener=param.getListener();
        if (ctx.mChannelListener == null) {
            throw new WXRuntimeException("调用login时未设置ChannelListener(=null).");
        }

    }

    /**
     * SSO path. The context id is sent in the apptoken position with an empty password, and the
     * SSO param becomes the extra data only if it parses as a JSON object.
     */
    private void ssoLogin(WXContextDefault ctx, String ssoParam, int appId,String lastip, String checkCode, String authCodeUrl, String egoUuid,int accountType,int tcpChannelType,String clientId) {
        WxLog.d(TAG, "start ssoLogin: "+ctx.getAccount());
        AppMonitorWrapper.counterCommitWithNetStatus("Login_InetIO", "ssoLogin", 1);

        String account = ctx.getId();
        String extraData = "";

        // For example, "{}" is accepted as-is, while "abc" fails to parse and leaves extraData
        // empty.
        if (!TextUtils.isEmpty(ssoParam)) {
            JSONObject jk = null;
            try {
                jk = new JSONObject(ssoParam);
            } catch (JSONException e) {
                WxLog.w(TAG, "ssoLogin", e);
            }
            if (jk != null) {
                extraData = ssoParam;
            }
        }
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "sso param : " + extraData);
        }
        // Without valid SSO data, loginFail is called directly with code -3 and the encoded
        // account, so the listener gets a failure and no native login is attempted.
        if (TextUtils.isEmpty(extraData)) {
            loginFail(Base64Util.fetchEcodeLongUserId(ctx.getAccount()), -3, null, null, null, null, null);
        } else {
            String channno = "";
            // Only channel type 1 asks TCMS for a private channel number. Other types send "".
            if(tcpChannelType==1){
                channno=TcmsOperWrapper.getInstance().getPrivateChannelNo();
            }
            // Called directly, not through java_nlogin, so no cid or AppVersion attributes are
            // added and native exceptions are not caught here.
            nlogin(Base64Util.fetchEcodeLongUserId(ctx.getAccount()), account, "", WXType.WXPwdType.ssoToken.getValue(), "","", lastip, checkCode, authCodeUrl, egoUuid, extraData, appId,accountType,tcpChannelType,clientId,channno,null,null);
        }
    }


    /**
     * Posts the logout to the handler, with appId in arg1 and allAccount as 1 or 0 in arg2. The
     * trace is recorded right after posting, while the logout itself may still be pending.
     */
    void logout(IEgoAccount ego, int appId ,boolean allAccount){
        Message msg=mHandler.obtainMessage(WHAT_DO_LOGOUT);
        msg.obj=ego;
        msg.arg1=appId;
        msg.arg2=(allAccount?1:0);
        mHandler.sendMessage(msg);
        // ego must be non-null here even though handleLogout checks for null, because getAccount
        // is called on it directly.
        LoginFullLinkUtil.inetioLogout(ego.getAccount(), ego.getServerTime());
    }

    private void handleLogout(IEgoAccount ego,int appId,boolean allAccount) {
        WxLog.i(TAG,"logout appId :" + appId);
        // The cast assumes every IEgoAccount passed to logout is a WXContextDefault.
        WXContextDefault ctx=(WXContextDefault)ego;
        if(ctx==null){
            WxLog.e(TAG,"handleLogout get a null ctx.");
            return;
        }
        // The native logout runs before the listener is told. appId and allAccount are only logged
        // and not passed on.
        java_nlogout(ctx.getAccount());
        IChannelListener mConetxtListener=ctx.mChannelListener;
        if (mConetxtListener == null) {
            WxLog.e(TAG,"get a null channel listener", new RuntimeException());
        } else {
            try {
                mConetxtListener.logout();
            } catch (Exception e) {
                // 捕获上层APP回调时出现的异常，不向外抛出
                WxLog.e(TAG, "", e);
            }
        }

    }

    /**
     * Finds the context by the plain account, adds app-specific attributes, and calls native login
     * with the encoded account. The native side gets the context's loginId in the apptoken
     * position.
     */
    private void java_nlogin(String lAccount, String apptoken, String password, int pwdType,String sigUserId,String sessionKey, String forceLoginIp, String checkCode, String authCodeUrl, String uuid, String extraData, int appId,int accountType,int channel,String clientId,Map<String,String> attrs,Map<String, String> configAttrs){
        AppMonitorWrapper.counterCommitWithNetStatus("Login_InetIO", "login",1);
        try {
            // Channel 1 asks TCMS for a private channel number to share. Other channels send "".
            String channno="";
            if(channel==1){
                channno=TcmsOperWrapper.getInstance().getPrivateChannelNo();
            }
            // If no context exists, getAccount below throws, and the catch logs it without calling
            // native login.
            WXContextDefault context=WXContextManager.getInstance().getWXContext(lAccount);
            String account=context.getAccount();
            String loginId=context.getLoginId();

            WxLog.d(TAG, "nlogin, pwdType:"+pwdType + " channel:" + channel + " accountType:"+ accountType+" account="+account +" loginId="+loginId+" extraData="+extraData+" appid="+appId+" canShareChannel:"+channno);
            // A null attrs gets a new small map. A caller-supplied map is changed in place by the
            // puts below.
            if(attrs==null){
                attrs=new HashMap<String, String>(2);
            }
            //上传cid
            if(IMChannel.getAppId() == 1){
                // The original clientId is always sent as "cid".
                attrs.put("cid", clientId);
                // When XPush is off, only the clientId argument is blanked. The cid attribute
                // keeps the original value.
                if(!PushManager.isXPushEnable()){
                    clientId="";
                }
            }
            // App id 2 also reports the app's version name.
            if(IMChannel.getAppId() == 2){
                // 增加应用的版本号
                attrs.put("AppVersion", ApplicationBuildInfo.getAppVersionName());
            }
            WxLog.d(TAG, "nlogin, clientId:" + clientId + ", attrs:" + attrs);
            // Native login receives the encoded account, while the context lookup above used the
            // plain one.
            nlogin(Base64Util.fetchEcodeLongUserId(account), loginId, password, pwdType, sigUserId, sessionKey, forceLoginIp, checkCode,
                    authCodeUrl, uuid, extraData, appId,accountType,channel,clientId,channno,attrs,configAttrs);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            if (e instanceof WXRuntimeException) {
                WxLog.e(TAG, Log.getStackTraceString(new Throwable()));
            } else {
                WxLog.e(TAG, "nsetOSInfo", e);
            }
        }
    }

    /**
     * Counts the logout, then sends it to native code with the encoded account. Null, empty or
     * short names are rejected first.
     */
    private void java_nlogout(String lAccount) {
        AppMonitorWrapper.counterCommitWithNetStatus("Login_InetIO", "logout",1);
        // A null account only raises a monitoring alarm. No native call is made.
        if(lAccount == null){
            AppMonitorWrapper.alarmCommitFail("Native", "getWXContext", "-1", "logout account is null");
            if(IMChannel.DEBUG)
                WxLog.e(TAG, "logout account is null");
        }else {
            // Names of 8 characters or fewer are rejected. For example, "12345678" is refused even
            // though the log text says "less than 8".
            if(TextUtils.isEmpty(lAccount) || lAccount.length() <= 8){
                WxLog.e(TAG, "java_nlogout lAccount is null or length less than 8" );
                return ;
            }
            try {
                // Encoded the same way as in login, so native code sees the same account key.
                nlogout(Base64Util.fetchEcodeLongUserId(lAccount));
            } catch (Throwable e) {
                // 捕获Java异常避免抛给native层导致不可预测的问题。
               if (e instanceof WXRuntimeException) {
                    WxLog.e(TAG, Log.getStackTraceString(new Throwable()));
                } else {
                    WxLog.e(TAG, "nsetOSInfo", e);
                }
            }
        }
    }

    private native void notifyNetworkTypeChanged(String lAccount);


    /**
     * Static, so the debug flag can be set without an account. Failures are only logged.
     */
    public static void java_nsetDebugFlag(boolean useDubug){
        try {
            InetIO.nsetDebugFlag(useDubug);
        } catch (Throwable e) {
            WxLog.e(TAG, "nsetOSInfo", e);
        }
    }

    /**
     * Returns 0 for a null account, for an account that never had loginSuccess, or when the native
     * call throws. Otherwise it returns the native state.
     */
    public int java_ngetLoginState(String lAccount) {
        int nLoginState = 0;
        if (lAccount == null) {
            AppMonitorWrapper.alarmCommitFail("Native", "getWXContext", "-1", "getLoginState account is null");
            if (IMChannel.DEBUG)
                WxLog.e(TAG, "getLoginState account is null");
        } else {
            //只有登录成功过的帐号才向native层获取登录状态
            if (hasLoginSuccessSet.contains(lAccount)) {
                try {
                    // The native query uses the encoded account, while the set check above uses
                    // the plain one.
                    nLoginState = ngetLoginState(Base64Util.fetchEcodeLongUserId(lAccount));
                } catch (Throwable e) {
                    // 捕获Java异常避免抛给native层导致不可预测的问题。
                    if (e instanceof WXRuntimeException) {
                        WxLog.e(TAG, Log.getStackTraceString(new Throwable()));
                    } else {
                        WxLog.e(TAG, "ngetLoginState", e);
                    }
                }
            }
        }
        return nLoginState;
    }

    native int ngetLoginState(String lAccount);

    /**
     * Static wrapper: a native failure is logged, and launchLogin still goes on to native account
     * init.
     */
    public static void java_nsetOSInfo(String ostype, String osver) {
        try {
            InetIO.nsetOSInfo(ostype, osver);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "nsetOSInfo", e);
        }
    }

    /**
     * A null account only raises an alarm. The native init is still attempted with it, and any
     * Throwable there is logged.
     */
    public void java_nInitAccount(String lAccount, int accountType, String allotUrl, String imVersion, byte devType,byte envType) {
        if(lAccount == null){
            AppMonitorWrapper.alarmCommitFail("Native", "getWXContext", "-1", "nInitAccount account is null");
            if(IMChannel.DEBUG)
                WxLog.e(TAG, "nInitAccount account is null");
        }
        try {
            // Encodes the account for the native side, as every other per-account native call here
            // does.
            nInitAccount(Base64Util.fetchEcodeLongUserId(lAccount), accountType, allotUrl, imVersion, devType, envType);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            if (e instanceof WXRuntimeException) {
                WxLog.e(TAG, Log.getStackTraceString(new Throwable()));
            } else {
                WxLog.e(TAG, "nasyncCall", e);
            }
        }
    }


    /**
    * native层的通知接口
    */
    public void java_nSetForeground(int type) {
        // Passes the type code to native code unchanged. Failures are only logged.
        try {
            nSetForeground(type);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "java_nSetForeground", e);
        }
    }

    public static native void nsetDebugFlag(boolean useDubug);

    public static native void nsetOSInfo(String ostype, String osver);

    private native void nlogin(String lAccount, String apptoken, String password, int pwdType,String sigUserId,String sessionKey, String forceLoginIp, String checkCode, String authCodeUrl, String uuid, String extraData, int appId,int accountType,int channel,String clientID,String canShareChannel,Object attrs,Object configAttrs);



    /**
     * Empty body: calls return without doing anything.
     */
    private static void commitTBSEvent(int controlCode,String arg1,String arg2){
    }

    private native void nasyncCall(String lAccount, int cmdid, byte[] reqparam, int ts, IIChannelCallback obj, int appId, int msgCollectionType);

    /**
     * Returns "" unless the app id is 2 and DEBUG is off. In that case it creates a new UUID-named
     * breakpad folder on external storage, or uses the app's files directory if storage is not
     * mounted.
     */
    private static String getWxLogDir() {
        String breakpadPath = "";
        try {
            if (IMChannel.getAppId() == 2 && !IMChannel.DEBUG) {
                String state = Environment.getExternalStorageState();
                File f;
                // Each call makes a new folder named by a random UUID, so repeated calls never
                // reuse a path.
                if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                    String uuid = UUID.randomUUID().toString();
                    // breakpad path
                    String filepath = StorageConstant.ROOT + "/wangxin/breakpad/" + uuid;
                    f = new File(filepath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } else {
                    f = IMChannel.getApplication().getFilesDir();
                }
                breakpadPath = f.getAbsolutePath();
                // An empty path falls back to a fresh UUID folder under the external storage
                // directory.
                if (TextUtils.isEmpty(breakpadPath)) {
                    breakpadPath = Environment.getExternalStorageDirectory().getPath() + "/wangxin/breakpad/" + UUID.randomUUID().toString();
                    File file = new File(breakpadPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            }
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。

            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题, getWxLogDir", e);
            // On any failure the result is "", the same as when no directory applies.
            breakpadPath = "";

        }

        return breakpadPath;
    }

    private native void nSetForeground(int type);

    /**
     * Empty body: calls return without doing anything.
     */
    private static void reportException(int signo, String fileName) {
    }


    private native void nInitAccount(String lAccount, int accountType, String allotUrl, String imVersion, byte devType,byte envType);

    private native void nlogout(String lAccout);

    //获取字节数
    public native long getNativeReceiveBytes(String lAccout);

    /**
     * Send and total byte counts for the account. These native methods are public and not wrapped,
     * so any failure reaches the caller.
     */
    public native long getNativeSendBytes(String lAccout);

    public native long getNativeTotalBytes(String lAccout);

    /**
     * Raw mode bits from native code. java_nGetInetMode adjusts and caches them.
     */
    private native int nGetInetMode();

    private native void nsetChannelNo(String channelno);

    /**
     * Finds the inet mode bit mask in this order: a fixed value for app id 147515, then the cached
     * SysUtil.sInetMode, then the native value adjusted by the channel preference. Bit 0 is
     * treated as the TCMS bit by the callers.
     */
    private int java_nGetInetMode() {
        // App id 147515 always gets 65534, with no preference read and no caching.
        if(IMChannel.getAppId() == 147515){
            return 65534;
        }
        else if(SysUtil.sInetMode > 0) {
            // Any positive cached value is reused. A later preference change does not affect this
            // method until the cache is reset.
            return SysUtil.sInetMode;
        } else {
            // Parsed outside the try below, so a non-numeric preference value throws out of this
            // method.
            String result = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).getString("config_channel_select", "1");
            channel = Integer.parseInt(result);

            try {
                int inetmode = nGetInetMode();
                // When channel 2 is selected, bit 0 is cleared. The 0xfffe mask also drops bits 16
                // and above. For example, native 7 with channel 2 gives 6.
                if ((inetmode & 1) == 1) {
                    if (channel == 2) {
                        inetmode = inetmode & 0xfffe;
                    }
                }

                // Only a successful native read is cached. The fallback 7 below is not cached, so
                // the next call asks native code again.
                SysUtil.sInetMode = inetmode;
                return inetmode;
            } catch (Throwable e) {
                //如果获取不到inetmode执行以下逻辑 
                //1.返回默认mode，并记录错误日志
                //2.如果是debug模式，则上抛错误给开发者
                WxLog.e("InetIO", "java_nGetInetMode", e);
                if (IMChannel.DEBUG) {
                    throw new RuntimeException("请确认动态库版本是否正确(libs各个目录下查看) 或 Application.onCreate是否正确调用isTCMSServiceProcess方法(参考Demo中 DemoApplication.onCreate()实现");
                }
                // Outside DEBUG, a failed native read returns 7, which has bit 0 set.
                return 7; //默认值
            }
        }
    }

    /**
     * 在使用tcms通道之前，如果没有初始化inetMode，需先调用
     */
    public boolean isTcmsChannelUsed() {
        // Computed once and kept. If getInetModeConfig returns 0, the value is recomputed on every
        // call.
        if(inetMode == 0){
            inetMode = getInetModeConfig();
        }
        return (inetMode & 1) != 0;
    }

    /**
     * Combines the native mode with the channel preference. A mode without bit 0 is returned
     * unchanged. A mode with bit 0 is replaced entirely by the preference value.
     */
    public int getInetModeConfig(){
        int defaultMode = java_nGetInetMode();
        int selectMode = 0;
        // Reads the preference again here, so degradeToTcp's change takes effect even when
        // java_nGetInetMode returned a cached value.
        if((defaultMode & 1) != 0){//判断带tcms
            String result = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).getString("config_channel_select", "1");
            selectMode = Integer.parseInt(result);
            // A positive preference replaces the whole mask. For example, native 7 with preference
            // "2" gives 2, and with "1" gives 1.
            if (selectMode > 0 ) {
                defaultMode = selectMode;
            } else if (!TextUtils.isEmpty(SysUtil.sTTID)
                    && ("10002633".equals(SysUtil.sTTID) || "123456".equals(SysUtil.sTTID))) {
                defaultMode = 1;
            } else {
                // Every non-positive preference gives mode 1, whichever TTID is set.
                defaultMode = 1;
            }
        }

        return defaultMode;
    }

    // ================ push begin ====================
    /**
     * 通知native层当前的channelNo
     * @param channelNo
     */
    public void java_nsetChannelNo(String channelNo){
        // Sends the private channel number to native code. Failures are only logged, and
        // updateData's key_setPrivate path relies on that.
        try {
            nsetChannelNo(channelNo);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "java_nsetChannelNo:"+channelNo, e);
        }
    }
    private native void setTcmsStatus(int type);
    /**
     * 用于通知c层，xpush通道是否可用
     * @param avaliable
     */
    public native void notifyXPushEnable(int avaliable);
    /**
     * Sends XPush availability to native code unless the server-side status stored in preferences
     * is 0 and availability is 1. That case is skipped, while 0 is always sent.
     */
    public void notifyXPushEnableWrapper(int avaliable) {
    	try {
    		//服务器下发配置关闭xpush时不通知
    		try {
	    		// Reads the "xpush_status" preferences, and a missing status counts as 1
	    		// (allowed).
	    		SharedPreferences sp = IMPrefsTools.getPreferences(SysUtil.sApp, "xpush_status");
	    		int status = sp.getInt("xpushStatus", 1);
	    		if(status == 0 && avaliable == 1){
	    			WxLog.e(TAG, "notifyXPushEnableWrapper, check xpush status from server!");
	    			return;
	    		}
				notifyXPushEnable(avaliable);
    		}
    		catch(Throwable e){
    			//1秒后重试
    			Thread.sleep(1000);
				// If the first attempt throws, even while reading preferences, this sleeps one
				// second on the calling thread and retries once, without the server-status check.
				// A second failure is only logged.
				notifyXPushEnable(avaliable);
    		}
		} catch (Throwable e) {
			// 捕获Java异常避免抛给native层导致不可预测的问题。
			WxLog.e(TAG, "notifyXPushEnableWrapper error!");
		}
    }
    
    /**
     * When degradeCtl is true, the preference is set to channel "2" with roughly the given
     * probability. Percent is a fraction: 0.3 gives per 30, and remainders 0 to 29 out of 0 to 99
     * pass. False always resets the preference to "1".
     */
    public void degradeToTcp(boolean degradeCtl, float percent) {
        if (degradeCtl) {
            // Seeded with the current time, so calls in the same millisecond make the same choice.
            Random rand = new Random(System.currentTimeMillis());
            int index = rand.nextInt();
            if (index < 0)
                index = -index;

            // A percent of 0 never switches and a percent of 1 or more always does. A draw that
            // misses leaves the stored preference as it was.
            float per = percent * 100;
            if ((index % 100) < per) {
                PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).edit().putString("config_channel_select",
                        "2").apply();
            }
        }
        else {
            PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).edit().putString("config_channel_select",
                    "1").apply();
        }
    }
    /**
     * 用于判断xpush是否可用
     * @param deviceToken
     */
    public boolean isXPushEnable(String deviceToken){
    	// Any failure in the native query is treated as "not enabled", so the result is false.
    	boolean isEnable = false;
    	try{
    		isEnable = nIsXPushEnable(deviceToken);
    	}
    	catch(Throwable ue){
    		//捕获异常避免抛给native层导致不可预测的问题。
    	}
    	return isEnable;
    }
    /**
     * native层获取当前是否使用XPush通道
     * @param deviceToken
     */
    public native boolean nIsXPushEnable(String deviceToken);
    
    /**
     * Passes the account to native code unchanged, without the encoding used by the other
     * per-account calls. Failures are only logged.
     */
    public void notifyNetworkChangedWrapper(String lAccount) {
    	try {
    		notifyNetworkTypeChanged(lAccount);
		} catch (Throwable e) {
			// 捕获Java异常避免抛给native层导致不可预测的问题。
			WxLog.e(TAG, "notifyNetworkChangedWrapper error!");
		}
    }

//================ push end ====================
    
    public void setTcmsStatusWrapper(int state) {
    	// Sends the TCMS status to native code. Failures are only logged.
    	try {
    		setTcmsStatus(state);
		} catch (Throwable e) {
			// 捕获Java异常避免抛给native层导致不可预测的问题。
			WxLog.e(TAG, "setTcmsStatusWrapper error!");
		}
    }


    /**
     * Bad arguments are logged but still sent to native code. The account is passed without
     * encoding.
     */
    public void updateConfigAttrsWrapper(String lAccount, Map<String,String> configAttrs) {
        try {
            if(TextUtils.isEmpty(lAccount) || configAttrs == null) WxLog.e(TAG, "updateConfigAttrsWrapper wrong arguments:" + lAccount + ", " + configAttrs);
            updateConfigAttrs(lAccount, configAttrs);
        } catch (Throwable e) {
            // 捕获Java异常避免抛给native层导致不可预测的问题。
            WxLog.e(TAG, "updateConfigAttrsWrapper error!");
        }
    }

    private native void updateConfigAttrs(String lAccount, Object configAttrs);
}
