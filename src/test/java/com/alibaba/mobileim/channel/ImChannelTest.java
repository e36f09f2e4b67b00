/*
 * Drives the channel layer directly, without a YWAPI core, against the in-memory server. It covers
 * logins by password and token, refused logins, a server-time request, a cloud chat-history query,
 * a pushed message and a request sent after logout. setUp fills in SysUtil before reading
 * IMChannel's app id, then resets the server with two accounts. Each helper builds a LoginParam,
 * gets the account's EgoAccount from WXServiceProxy and starts the login. Results arrive
 * asynchronously through Listener, SysListener or Callback, whose latches the tests await for up
 * to WAIT seconds.
 */
package com.alibaba.mobileim.channel;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.mobileim.channel.cloud.message.SyncP2PMessageCallback;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.constant.WXType.WXPwdType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.wxlib.util.SysUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel as the SDK joins it (WXServiceProxy, IMChannel's io, InetIO, InetPush), against the
 * in-memory IM server behind the native library's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChannelTest {

    private static final String ALICE = "cnhhupanalice";
    private static final String BOB = "cnhhupanbob";
    /**
     * Seconds to wait on any latch before the test fails.
     */
    private static final int WAIT = 10;

    private final ImServer mServer = ImServer.getInstance();
    private int mAppId;

    @Before
    public void setUp() {
        // what the SDK's init sets (YWAPI.init)
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        SysUtil.setShareChannelDomain(SysUtil.CHANNEL_PRIVATE);
        SysUtil.sAPPID = WXConstant.APPID.APPID_OPENIM;
        // Read only after SysUtil.sAPPID is set, so the app id placed in every LoginParam and
        // request follows that setting.
        mAppId = IMChannel.getAppId();

        // The server is a process-wide instance; clearing it keeps accounts and messages from
        // earlier tests out.
        mServer.clear();
        // Each account's password and token differ, which lets the refused-login test swap them.
        mServer.addAccount(ALICE, "2088001", "Alice", "alice-pw", "alice-tk");
        mServer.addAccount(BOB, "2088002", "Bob", "bob-pw", "bob-tk");
    }

    @Test
    public void passwordLoginReachesTheListenerAndTheContext() throws Exception {
        Listener listener = new Listener();
        EgoAccount alice = login(ALICE, WXPwdType.password, "alice-pw", listener);

        assertTrue(listener.loggedIn.await(WAIT, SECONDS));
        assertEquals(ALICE, listener.account);
        assertEquals("2088001", listener.uid);
        assertEquals("Alice", listener.nick);
        assertEquals("2088001", alice.getEgoId());
        // The token held for the account is the one registered on the server, even though this
        // login used the password.
        assertEquals("alice-tk", alice.asInterface().getLoginToken());
    }

    @Test
    public void refusedLoginsReachTheListenerWithTheServersCode() throws Exception {
        // Three refusals, each with its own code: an account the server does not hold, a token
        // sent as a password, and a password sent as a token.
        assertEquals(WXConstant.LOGONTYPE.LOGON_FAIL_INVALIDUSER, failedLogin("cnhhupancarol", WXPwdType.password, "x"));
        assertEquals(WXConstant.LOGONTYPE.LOGON_FAIL_INVALIDPWD, failedLogin(ALICE, WXPwdType.password, "alice-tk"));
        assertEquals(WXConstant.LOGONTYPE.LOGIN_FAIL_TOKEN_INVALID, failedLogin(ALICE, WXPwdType.token, "alice-pw"));
    }

    @Test
    public void serverTimeIsAnsweredToALoggedInAccount() throws Exception {
        EgoAccount alice = loggedIn(ALICE, "alice-tk");
        long before = System.currentTimeMillis();
        Callback callback = new Callback();
        SocketChannel.getInstance().getServerTime(alice.asInterface(), callback, 10);

        assertTrue(callback.done.await(WAIT, SECONDS));
        long serverTime = (Long) callback.result[0];
        // The server stamps its answer with the real clock, so the value must fall between the
        // moment before the request and the moment after the answer.
        assertTrue(serverTime >= before && serverTime <= System.currentTimeMillis());
        // After a successful request, the account's InetIO login state equals the success value of
        // WXLoginState.
        assertEquals(WXType.WXLoginState.success.getValue(), InetIO.getInstance().getLoginState(ALICE));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chatHistoryComesBackThroughTheCloudCommand() throws Exception {
        EgoAccount alice = loggedIn(ALICE, "alice-tk");
        mServer.sendMessage(BOB, ALICE, "hello alice");
        mServer.sendMessage(ALICE, BOB, "hello bob");
        Callback callback = new Callback();
        // the SDK's classes run on Robolectric's clock; the server's messages carry the real time
        long now = System.currentTimeMillis() / 1000;
        new SyncP2PMessageCallback(alice, mAppId, callback, BOB, 0, now + 60, 20, null, true).request();

        assertTrue(callback.done.await(WAIT, SECONDS));
        // The list holds both sides of the conversation in the order the messages were sent,
        // whichever account wrote them.
        List<IMsg> msgs = (List<IMsg>) callback.result[0];
        assertEquals(2, msgs.size());
        assertEquals(BOB, msgs.get(0).getAuthorId());
        assertEquals("hello alice", msgs.get(0).getContent());
        assertEquals(ALICE, msgs.get(1).getAuthorId());
        assertEquals("hello bob", msgs.get(1).getContent());
    }

    @Test
    public void pushedMessageReachesTheSysListener() throws Exception {
        SysListener sysListener = new SysListener();
        // Added before the login, so the push that follows the login cannot arrive before the
        // listener is registered.
        WXServiceProxy.getInstance().addWxSysListener(sysListener, IMChannel.getIInetIO(), mAppId, null);
        loggedIn(ALICE, "alice-tk");
        mServer.sendMessage(BOB, ALICE, "hi there");

        assertTrue(sysListener.received.await(WAIT, SECONDS));
        assertEquals(ALICE, sysListener.account);
        assertEquals(BOB, sysListener.message.getAuthorId());
        // The pushed item carries the author's nick as registered on the server, not just the
        // account.
        assertEquals("Bob", sysListener.message.getAuthorName());
        assertEquals("hi there", sysListener.message.getContent());
    }

    @Test
    public void requestAfterLogoutIsRefusedToItsCallback() throws Exception {
        Listener listener = new Listener();
        EgoAccount alice = login(ALICE, WXPwdType.token, "alice-tk", listener);
        assertTrue(listener.loggedIn.await(WAIT, SECONDS));
        // Logging out fires the listener's logout callback and drops the account's InetIO login
        // state to 0.
        WXServiceProxy.getInstance().logout(alice, mAppId);
        assertTrue(listener.loggedOut.await(WAIT, SECONDS));
        assertEquals(0, InetIO.getInstance().getLoginState(ALICE));

        Callback callback = new Callback();
        // The same EgoAccount is reused after logout. The request is not dropped silently: it is
        // refused through onError with the server's not-logged-in code.
        SocketChannel.getInstance().getServerTime(alice.asInterface(), callback, 10);
        assertTrue(callback.done.await(WAIT, SECONDS));
        assertEquals(ImServer.ERROR_NOT_LOGGED_IN, callback.errorCode);
    }

    /**
     * A password login carries the secret in the password field; every other type carries it in
     * the token field. The EgoAccount is returned as soon as the login starts, and completion is
     * reported only to the listener.
     */
    private EgoAccount login(String account, WXPwdType pwdType, String secret, IChannelListener listener) {
        LoginParam param = new LoginParam();
        param.setAppId(mAppId);
        param.setPwdType(pwdType);
        if (pwdType == WXPwdType.password) {
            param.setPassword(secret);
        } else {
            param.setToken(secret);
        }
        param.setListener(listener);
        EgoAccount ego = WXServiceProxy.getInstance().getEgoAccount(IMChannel.getIInetIO(), account);
        WXServiceProxy.getInstance().login(ego.asInterface(), param);
        return ego;
    }

    /**
     * Token login that blocks until the listener reports success and fails the test otherwise.
     */
    private EgoAccount loggedIn(String account, String token) throws InterruptedException {
        Listener listener = new Listener();
        EgoAccount ego = login(account, WXPwdType.token, token, listener);
        assertTrue(listener.loggedIn.await(WAIT, SECONDS));
        return ego;
    }

    /**
     * Waits for the failure callback, checks that it names the account that tried, and returns the
     * server's refusal code.
     */
    private int failedLogin(String account, WXPwdType pwdType, String secret) throws InterruptedException {
        Listener listener = new Listener();
        login(account, pwdType, secret, listener);
        assertTrue(listener.failed.await(WAIT, SECONDS));
        assertEquals(account, listener.account);
        return listener.code;
    }

    /**
     * Each latch is counted down by its own callback. The fields are volatile because the
     * callbacks write them while the test thread reads them after the latch opens.
     */
    private static class Listener implements IChannelListener {
        final CountDownLatch loggedIn = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(1);
        final CountDownLatch loggedOut = new CountDownLatch(1);
        volatile String account;
        volatile String uid;
        volatile String nick;
        volatile int code;

        @Override
        public void loginSuccess(String lAccount, String uid, String[] loginsrvs, String param3, String param4,
                                 String param5, String nickName, String param7, long successTime) {
            account = lAccount;
            this.uid = uid;
            nick = nickName;
            loggedIn.countDown();
        }

        @Override
        public void loginFail(String lAccount, int code, String errstr, String newestVer, String newverUrl) {
            account = lAccount;
            this.code = code;
            failed.countDown();
        }

        @Override
        public void reConLoginSuccess() {
        }

        @Override
        public void doLoggingIn() {
        }

        @Override
        public void logout() {
            loggedOut.countDown();
        }

        @Override
        public void onUpdateData(String lAccount, String userId, String key, String value) {
        }
    }

    /**
     * Keeps only the first item of the push, which is all the push test sends.
     */
    private static class SysListener implements IWXSysListener {
        final CountDownLatch received = new CountDownLatch(1);
        volatile String account;
        volatile MessageItem message;

        @Override
        public void onPushMessage(String account, List<MessageItem> msgs) {
            this.account = account;
            message = msgs.get(0);
            received.countDown();
        }

        @Override
        public void onForceDisconnect(String account, byte type, String remark) {
        }

        @Override
        public void onOtherPlatformLoginStateChange(String account, int platform, int status) {
        }
    }

    /**
     * Keeps the success arguments or the error code. The tests read result[0] as the answer's
     * value: a Long for server time and a List of IMsg for history.
     */
    private static class Callback implements IWxCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Object[] result;
        volatile int errorCode;

        @Override
        public void onSuccess(Object... result) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onError(int code, String info) {
            errorCode = code;
            done.countDown();
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
