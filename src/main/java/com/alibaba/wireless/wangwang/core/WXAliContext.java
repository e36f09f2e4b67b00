/*
 * Keeps the current chat user's session state: a lazily created singleton that rereads the login
 * id from LoginStorage on every call and holds only an anonymous-message flag of its own. Static
 * helpers ask the IM core held by TSYKit for its login state. getUserId reports an AppMonitor
 * failure when the stored session id or login id is missing, then still returns the id it read.
 * isLoging may start the chat module before checking, while isLogin only inspects a core that
 * already exists.
 */
package com.alibaba.wireless.wangwang.core;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

public final class WXAliContext {

    private static final String TAG = "WXAliContext";
    private static volatile WXAliContext instance;
    /**
     * Overwritten on every getUserId call and read nowhere else.
     */
    private String userId;
    private boolean isReceiveAnonym;

    private WXAliContext() {

    }

    public static synchronized WXAliContext getInstance() {
        if (instance == null) {
            instance = new WXAliContext();
        }
        return instance;
    }

    /**
     * Cases: if the session id is present and the login id is empty, an alarm is sent. If the
     * session id is empty, an alarm is sent either way, naming the login id when there is one. If
     * both are present, no alarm is sent. In every case the id is returned, possibly empty or
     * null.
     */
    public String getUserId() {
        userId = LoginStorage.getInstance().getLoginId();

        if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            if (TextUtils.isEmpty(userId)) {
                // LoginStoreage中没有userId
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginStorage", "LoginStoreage中的Sid = " + LoginStorage.getInstance().getSid() + "; userId为空",
                        "trace:" + Log.getStackTraceString(new Exception()) + ";" + "exMsg1:" + "exMsg1; exMsg2:" + "exMsg2; ");
            }
        } else {
            if (TextUtils.isEmpty(userId)) {
                // LoginStoreage中没有userId没有sid
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginStorage", "LoginStoreage中的Sid = " + LoginStorage.getInstance().getSid() + "; userId为空",
                        "trace:" + Log.getStackTraceString(new Exception()) + ";" + "exMsg1:" + "exMsg1; exMsg2:" + "exMsg2; ");
            } else {
                // 有userId 没有SID
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginStorage", "LoginStoreage中的Sid = " + LoginStorage.getInstance().getSid() + "; userId = "
                        + userId, "trace:" + Log.getStackTraceString(new Exception()) + ";" + "exMsg1:" + "exMsg1; exMsg2:" + "exMsg2; ");
            }
        }

        return userId;
    }

    public static String getPrefixUserId() {
        return WXAliUtil.getNameWithAliPrefix(LoginStorage.getInstance().getLoginId());
    }

    /**
     * The argument must be non-null, since equals is called on it, and must already carry the
     * prefix; a bare login id never matches.
     */
    public static boolean isCurrentUserId(final String userId) {
        return userId.equals(getPrefixUserId());
    }

    /**
     * False both when no IM core exists and when it is in any state other than success.
     */
    public static boolean isLogin() {
        boolean login = false;
        if (TSYKit.getInstance().getIMCore() != null) {
            YWLoginState loginState = TSYKit.getInstance().getIMCore().getLoginState();
            if (loginState == YWLoginState.success) {
                login = true;
            }
        }
        return login;
    }

    public static boolean isLoging() {
        boolean loging = false;
        // Setup runs only on the main thread; on another thread an uninitialised module stays so,
        // and the core below may still be null, giving false.
        if (!WWImpl.isInit()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                WWImpl ww = new WWImpl();
                ww.init();
            }
        }
        // Called on every invocation, whatever the thread, even when the setup above was skipped.
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        if (TSYKit.getInstance().getIMCore() != null) {
            YWLoginState loginState = TSYKit.getInstance().getIMCore().getLoginState();
            if (loginState == YWLoginState.logining) {
                loging = true;
            }
        }
        return loging;
    }

    /**
     * The next getInstance builds a new object, so the anonymous flag goes back to false.
     */
    public static synchronized void destory() {
        instance = null;
    }

    public static String getHeadPath() {
        return WXAliUtil.getWXDataPreference().getAccountHeadUrl(LoginStorage.getInstance().getLoginId());
    }

    public boolean isReceiveAnonym() {
        return isReceiveAnonym;
    }

    public void setReceiveAnonym(boolean isReceiveAnonym) {
        this.isReceiveAnonym = isReceiveAnonym;
    }
}
