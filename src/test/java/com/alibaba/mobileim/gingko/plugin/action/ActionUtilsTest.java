/*
 * Runs lists of action URLs through ActionUtils.callActions with a logged-in account's WX context
 * and checks where each list ends. A talk action hands back a chat intent, and a package action
 * registers a request that the server answers. A list whose only action has no handler ends in
 * error 102. setUp initialises the SDK and registers two accounts whose names sRun makes unique
 * per test. Because the actions run on a thread of their own, CardCallback and the login helper
 * poll their latches in 10 ms steps while idling the main looper, failing after 10 s.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.utils.IMRequestStatusUtil;
import com.alibaba.wireless.wangwang.constant.WWActions;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An auto-reply card's action list, called as AutoReplyViewUtils calls it, reaches the handler
 * the action names (the gingko.plugin.action annotations on the extra.action handlers) and the
 * card's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionUtilsTest {

    private static final String APP_KEY = "23015524";
    private static final String PREFIX = "cnhhupan";
    /**
     * Numbers each setUp so every test logs in fresh accounts, for example aalice1 and abob1 in
     * the first run.
     */
    private static final AtomicInteger sRun = new AtomicInteger();

    private final ImServer mServer = ImServer.getInstance();
    private Application mApp;
    private String mAlice;
    private String mBob;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        YWAPI.aliInit(mApp, APP_KEY, PREFIX);
        mServer.clear();
        int run = sRun.incrementAndGet();
        mAlice = "aalice" + run;
        mBob = "abob" + run;
        // Both accounts use the password pw, which the login helper sends, and each long id is
        // PREFIX plus the short name.
        mServer.addAccount(PREFIX + mAlice, "1" + run, "Alice", "pw", "tk");
        mServer.addAccount(PREFIX + mBob, "2" + run, "Bob", "pw", "tk");
    }

    @Test
    public void talkActionHandsTheChatIntentToTheCard() throws Exception {
        YWIMKit kit = login(mAlice);
        CardCallback card = new CardCallback();

        // the first action names no registered handler and the second no method, so the list goes
        // on to the third (WANGX)
        ActionUtils.callActions(mApp, Arrays.asList("wangwang://nohandler/talk?id=x", "wangx://p2pconversation",
                "wangx://p2pconversation/talk?longid=" + PREFIX + mBob + "&tradeId=77"),
                kit.getIMCore().getWxAccount().getWXContext(), card);
        // Returns only after onSuccess or onError; the chat intent recorded earlier by
        // onSuccessResultIntent is read afterwards.
        card.await();

        assertNull(card.error);
        assertEquals(Activity.RESULT_OK, card.resultCode);
        assertEquals(WWActions.ACTION_TALKING, card.intent.getAction());
        // The longid and tradeId query values come back as the intent's conversationId and orderid
        // extras.
        assertEquals(PREFIX + mBob, card.intent.getStringExtra("conversationId"));
        assertEquals("77", card.intent.getStringExtra("orderid"));
        assertNotNull(card.data);
    }

    @Test
    public void packageActionAsksTheServerForTheAutoReply() throws Exception {
        YWIMKit kit = login(mAlice);
        CardCallback card = new CardCallback();
        String longUserId = PREFIX + mAlice;

        // "package" names the handler's method packages (WANGWANG)
        ActionUtils.callActions(mApp, Arrays.asList("wangwang://p2sconversation/package?serviceType=9"
                        + "&toId=" + PREFIX + mBob + "&longuserid=" + longUserId + "&question=q1", "http://example.org/"),
                kit.getIMCore().getWxAccount().getWXContext(), card);
        card.await();

        assertNull(card.error);
        assertNotNull(card.data);
        // A package action hands back data but no intent.
        assertNull(card.intent);
        // The expected request key is the MD5 of serviceType 9, toId, two "null" parts, the long
        // user id and the question as JSON, concatenated in that order. The action must have
        // registered its request under exactly this key.
        String key = WXUtil.getMD5Value("9" + PREFIX + mBob + "null" + "null" + longUserId + "{\"question\":\"q1\"}");
        assertTrue(IMRequestStatusUtil.contains(key));
        // Then waits, idling the main looper every 10 ms, until the server's answer marks that
        // request finished, failing after 10 s.
        long end = System.currentTimeMillis() + SECONDS.toMillis(10);
        while (!IMRequestStatusUtil.isFinish(key)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("the server did not answer", System.currentTimeMillis() > end);
            Thread.sleep(10);
        }
    }

    @Test
    public void aListNoHandlerTakesEndsInAnError() throws Exception {
        YWIMKit kit = login(mAlice);
        CardCallback card = new CardCallback();

        ActionUtils.callActions(mApp, Arrays.asList("wangx://nohandler/talk?longid=" + PREFIX + mBob),
                kit.getIMCore().getWxAccount().getWXContext(), card);
        card.await();

        // The code this list ends with when its one action finds no handler; no intent is handed
        // back.
        assertEquals(Integer.valueOf(102), card.error);
        assertNull(card.intent);
    }

    /** What AutoReplyViewUtils passes: it starts the intent handed back. */
    private static class CardCallback implements IActionCallback {
        /**
         * Released only by onSuccess or onError, so the talk test depends on onSuccessResultIntent
         * arriving before onSuccess.
         */
        private final CountDownLatch mDone = new CountDownLatch(1);
        volatile Integer error;
        volatile Map<String, Object> data;
        volatile int resultCode;
        volatile Intent intent;

        /** The actions run on a thread of their own; they end in onSuccess or onError. */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + SECONDS.toMillis(10);
            while (!mDone.await(10, MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse("the actions did not end", System.currentTimeMillis() > end);
            }
        }

        @Override
        public void onSuccess(Map<String, Object> result) {
            data = result;
            mDone.countDown();
        }

        @Override
        public void onSuccessResultIntent(int resultCode, Intent intent) {
            this.resultCode = resultCode;
            this.intent = intent;
        }

        @Override
        public void onError(int code, String msg) {
            error = code;
            mDone.countDown();
        }
    }

    /**
     * Gets the account's kit, logs it in with pw and waits up to 10 s. The one-slot array lets the
     * anonymous callback hand back its result.
     */
    private static YWIMKit login(String userId) throws InterruptedException {
        YWIMKit kit = YWAPI.getIMKitInstance(userId, APP_KEY);
        YWIMCore core = kit.getIMCore();
        final CountDownLatch done = new CountDownLatch(1);
        final Object[][] result = new Object[1][];
        core.getLoginService().login(YWLoginParam.createLoginParam(userId, "pw"), new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                result[0] = objects;
                done.countDown();
            }

            @Override
            public void onError(int code, String info) {
                // Releases the wait without storing anything, leaving result[0] null so the check
                // below fails the test.
                done.countDown();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        long end = System.currentTimeMillis() + SECONDS.toMillis(10);
        while (!done.await(10, MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("timed out", System.currentTimeMillis() > end);
        }
        // A null slot means onError fired rather than onSuccess.
        if (result[0] == null) {
            fail("login of " + userId + " failed");
        }
        return kit;
    }
}
