/*
 * Checks an IM core's login service against the in-memory server. It covers password and
 * member-token logins, a refused password, logout back to idle, and logging in again after each of
 * those. setUp initialises the SDK, resets the shared server and registers one account whose
 * password and token differ, so either secret can be tried in the wrong slot. Every login or
 * logout goes through a Callback whose latch the static await drains while idling the main looper,
 * so assertions run only once the service has answered.
 */
package com.alibaba.mobileim;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.login.YWLoginCode;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging an IM core's account in and out (YWIMCore.getLoginService), against the in-memory IM
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class YWLoginTest {

    private static final String APPKEY = "23015524";
    private static final String PREFIX = "cnhhupan";

    /**
     * One server instance serves the whole process, which is why setUp clears it before adding
     * this test's account.
     */
    private final ImServer mServer = ImServer.getInstance();
    /** A user of its own for each test: YWAPI keeps a core per account for the process. */
    private final String mUser = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    private YWIMCore mCore;

    @Before
    public void setUp() {
        // The SDK is initialised before the core is created, and the long id checked later is this
        // prefix followed by the short user name.
        YWAPI.aliInit(RuntimeEnvironment.getApplication(), APPKEY, PREFIX);
        mServer.clear();
        // Password and token are distinct strings, so sending the token as a password is refused
        // rather than accepted.
        mServer.addAccount(PREFIX + mUser, "2088" + mUser.hashCode(), "Alice", "alice-pw", "alice-tk");
        mCore = YWAPI.createIMCore(mUser, APPKEY);
    }

    @Test
    public void passwordLoginSucceedsAndSetsTheLoginState() {
        Callback callback = login(YWPwdType.pwd, "alice-pw");

        assertTrue(callback.succeeded);
        assertEquals(YWLoginState.success, mCore.getLoginState());
        assertEquals(PREFIX + mUser, mCore.getLongLoginUserId());
    }

    @Test
    public void wrongPasswordFailsWithItsCode() {
        // The token is a real secret of this account but not its password, which is what makes the
        // code LOGON_FAIL_INVALIDPWD.
        Callback callback = login(YWPwdType.pwd, "alice-tk");

        assertEquals(YWLoginCode.LOGON_FAIL_INVALIDPWD, callback.code);
        assertEquals(YWLoginState.fail, mCore.getLoginState());
    }

    /** The bundle logs in with the host's member token (LoginService: havana_token). */
    @Test
    public void memberTokenLoginSucceedsAndLogoutReturnsToIdle() {
        assertTrue(login(YWPwdType.havana_token, "alice-tk").succeeded);

        Callback logout = new Callback();
        mCore.getLoginService().logout(logout);
        await(logout.done);
        assertTrue(logout.succeeded);
        assertEquals(YWLoginState.idle, mCore.getLoginState());
    }

    /** The channel lets a core log in again after a refused login and after a logout. */
    @Test
    public void loginIsRetriedAfterARefusalAndALogout() {
        assertEquals(YWLoginCode.LOGON_FAIL_INVALIDPWD, login(YWPwdType.pwd, "wrong").code);
        assertTrue(login(YWPwdType.pwd, "alice-pw").succeeded);
        Callback logout = new Callback();
        mCore.getLoginService().logout(logout);
        await(logout.done);

        assertTrue(login(YWPwdType.pwd, "alice-pw").succeeded);
        assertEquals(YWLoginState.success, mCore.getLoginState());
    }

    /**
     * Builds the param from the short user name and the secret and sets how the secret is read. It
     * then blocks until either callback fires, so the caller can inspect success or failure alike.
     */
    private Callback login(YWPwdType type, String secret) {
        YWLoginParam param = YWLoginParam.createLoginParam(mUser, secret);
        param.setPwdType(type);
        Callback callback = new Callback();
        mCore.getLoginService().login(param, callback);
        await(callback.done);
        return callback;
    }

    /**
     * Alternates idling the main looper, which runs callbacks posted to it, with a 20 ms wait on
     * the latch, for at most 10 s. The final assertion fails with "timed out" if the latch never
     * reached zero.
     */
    static void await(CountDownLatch latch) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                latch.await(20, MILLISECONDS);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertEquals("timed out", 0, latch.getCount());
    }

    /**
     * Records either outcome and releases the latch once. After an error, succeeded stays false;
     * after a success, code stays 0.
     */
    static class Callback implements IWxCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean succeeded;
        volatile Object[] result;
        volatile int code;

        @Override
        public void onSuccess(Object... result) {
            this.result = result;
            succeeded = true;
            done.countDown();
        }

        @Override
        public void onError(int code, String info) {
            this.code = code;
            done.countDown();
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
