/*
 * Robolectric tests of the tribe service against the shared in-memory ImServer. setUp registers
 * three accounts with ids that are new on every run and, on a cleared server, always creates the
 * Tea tribe with all three as members; some tests add Chess with other members. Each SDK call is
 * wrapped in an anonymous Request so that call or error can give it a one-shot Callback and block
 * in await until the answer comes. call asserts success and returns the first result, while error
 * asserts failure and returns the code. Some checks read back a new YWIMCore for the same account,
 * which sees only the database.
 */
package com.alibaba.mobileim;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.WXTribeMember;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account's tribes and their members: fetched from the IM server through the tribe service,
 * kept in the SDK's database and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeTest {

    /**
     * The server id of the Tea tribe, which setUp creates for every test.
     */
    private static final String APP_KEY = "23015524";
    /**
     * Prepended to short user ids to form the server's account ids.
     */
    private static final String PREFIX = "cnhhupan";
    /**
     * Tribe ids as given to ImServer.addTribe and used for all later lookups.
     */
    private static final long TEA = 101;
    private static final long CHESS = 102;
    /** Cores are kept per account for the process: each test takes fresh user ids. */
    private static final AtomicInteger sRun = new AtomicInteger();

    /**
     * A singleton shared across tests, which is why setUp clears it.
     */
    private final ImServer mServer = ImServer.getInstance();
    private String mAlice;
    private String mBob;
    private String mCarol;

    @Before
    public void setUp() {
        YWAPI.aliInit(RuntimeEnvironment.getApplication(), APP_KEY, PREFIX);
        mServer.clear();
        // Each test gets new ids, e.g. "talice3" on the third run, because cores are kept for the
        // whole process.
        int run = sRun.incrementAndGet();
        mAlice = "talice" + run;
        mBob = "tbob" + run;
        mCarol = "tcarol" + run;
        // The password "pw" must match the one that login passes.
        mServer.addAccount(PREFIX + mAlice, "1" + run, "Alice", "pw", "tk");
        // bob's nick is his short id
        mServer.addAccount(PREFIX + mBob, "2" + run, mBob, "pw", "tk");
        mServer.addAccount(PREFIX + mCarol, "3" + run, "Carol", "pw", "tk");
        // Alice is listed first, and the tests expect her to be the host of Tea, while Bob and
        // Carol are normal members.
        mServer.addTribe(TEA, "Tea", PREFIX + mAlice, PREFIX + mBob, PREFIX + mCarol);
    }

    @Test
    public void tribesAndMembersAreFetchedAndReadBack() throws Exception {
        // Logs in and takes the tribe service of the new core.
        final IYWTribeService tribes = login(mAlice).getTribeService();

        List<YWTribe> fetched = call(new Request() {
            public void send(IWxCallback cb) {
                // Fetches the account's tribes from the server; the callback's first result is the
                // fetched list.
                tribes.getAllTribesFromServer(cb);
            }
        });
        assertEquals(1, fetched.size());
        assertEquals("Tea", fetched.get(0).getTribeName());
        // After the fetch, getAllTribes serves the same tribe from the service's cache with no
        // further call.
        assertEquals(1, tribes.getAllTribes().size());
        // The cached tribe is cast to IXTribeItem because that type is what exposes the role.
        IXTribeItem tea = (IXTribeItem) tribes.getTribe(TEA);
        assertEquals("Tea", tea.getTribeName());
        assertEquals("host", tea.getRole());

        List<WXTribeMember> members = call(new Request() {
            public void send(IWxCallback cb) {
                // The first result is the member list as the server returned it.
                tribes.getMembersFromServer(cb, TEA);
            }
        });
        assertEquals(3, members.size());
        Map<String, WXTribeMember> kept = byId(call(new Request() {
            public void send(IWxCallback cb) {
                // getMembers reads the members kept by the previous fetch; byId keys them by uid
                // for the role and nick checks.
                tribes.getMembers(cb, TEA);
            }
        }));
        assertEquals(3, kept.size());
        // With no separate tribe nick set, Carol's tribe nick is the nick she registered with.
        assertEquals("Carol", kept.get(PREFIX + mCarol).getTribeNick());
        assertEquals("host", kept.get(PREFIX + mAlice).getRole());
        assertEquals("normal", kept.get(PREFIX + mBob).getRole());

        // the next session of the account reads the tribes from the database before it logs in
        List<YWTribe> stored = new YWIMCore(PREFIX, mAlice).getTribeService().getAllTribes();
        // A new core that has not logged in still lists Tea, so the fetched tribes were written to
        // the database.
        assertEquals(1, stored.size());
        assertEquals(TEA, stored.get(0).getTribeId());
        assertEquals("Tea", stored.get(0).getTribeName());
    }

    @Test
    public void aTribeTheServerNoLongerListsIsKeptAsQuit() throws Exception {
        // Bob is listed first, which makes him the master of Chess, so he may expel Alice.
        mServer.addTribe(CHESS, "Chess", PREFIX + mBob, PREFIX + mAlice);
        final IYWTribeService tribes = login(mAlice).getTribeService();
        syncTribes(tribes);
        // Alice's cache now holds both tribes from the first sync.
        assertEquals(2, tribes.getAllTribes().size());

        // bob, the master, expels alice from chess
        final IYWTribeService bobs = login(mBob).getTribeService();
        call(new Request() {
            public void send(IWxCallback cb) {
                // expelMember takes the short user id of the member to remove.
                bobs.expelMember(cb, CHESS, mAlice);
            }
        });
        // The next fetch from the server returns only Tea.
        assertEquals(1, syncTribes(tribes).size());

        List<YWTribe> left = tribes.getAllTribes();
        assertEquals(1, left.size());
        // getAllTribes also drops Chess, yet getTribe still finds it by id, so the tribe is kept
        // locally as a tribe the account has quit.
        assertEquals(TEA, left.get(0).getTribeId());
        // kept to show its old messages
        assertEquals("Chess", tribes.getTribe(CHESS).getTribeName());
    }

    @Test
    public void theLoginFetchesTheTribesThroughTheAccountsManagerIntoTheTribeServicesCache() throws Exception {
        // No tribe request is made here: the login alone must fill the tribe service's cache.
        YWIMCore core = login(mAlice);

        long end = System.currentTimeMillis() + SECONDS.toMillis(10);
        // Polls every 10 ms for up to 10 seconds without idling the main looper, so the fetch that
        // the login starts must finish without the main thread.
        while (core.getTribeService().getAllTribes().isEmpty()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            Thread.sleep(10);
        }
        assertEquals("Tea", core.getTribeService().getTribe(TEA).getTribeName());
        // The account's tribe manager sees the same tribe as the tribe service.
        assertEquals(1, core.getWXTribeManager().getTribes().size());
    }

    @Test
    public void aMemberWhoseTribeNickIsHisShortIdShowsAsTheContact() throws Exception {
        // Makes Bob Alice's contact so that the sync below stores him and the remark can be set on
        // him.
        mServer.addContact(PREFIX + mAlice, PREFIX + mBob, 0);
        final YWIMCore core = login(mAlice);
        call(new Request() {
            public void send(IWxCallback cb) {
                core.getContactService().syncContacts(cb);
            }
        });
        call(new Request() {
            public void send(IWxCallback cb) {
                // Sets a remark on Bob, addressed by his short id and the app key.
                core.getContactService().chgContactRemark(mBob, APP_KEY, "Bobby", cb);
            }
        });
        final IXTribeManager tribes = (IXTribeManager) core.getTribeService();
        call(new Request() {
            public void send(IWxCallback cb) {
                // Fetches Tea's members, which stores Bob with his short id as his tribe nick.
                tribes.getMembersFromServer(cb, TEA);
            }
        });

        // Bob's tribe nick is only his short id, so his show name falls back to his contact
        // remark. Carol's tribe nick, "Carol", is a real nick and is shown as it is.
        assertEquals("Bobby", tribes.getTribeShowName(TEA, PREFIX + mBob, null));
        assertEquals("Carol", tribes.getTribeShowName(TEA, PREFIX + mCarol, null));
        // Asks with Bob's short id in upper case and still gets his contact with the remark, so
        // the conversion matches ids without regard to case.
        IWxContact bob = tribes.IYWContact2IWxContact(TEA, new YWAppContactImpl(mBob.toUpperCase(), APP_KEY));
        assertNotNull(bob);
        assertEquals("Bobby", bob.getShowName());
    }

    @Test
    public void refusedMemberRequestsReachTheCallbackAndKeepNoMembers() throws Exception {
        // Chess has only Bob as a member, so Alice may not read its members.
        mServer.addTribe(CHESS, "Chess", PREFIX + mBob);
        final IYWTribeService tribes = login(mAlice).getTribeService();

        assertEquals(WXConstant.TRIBE_MANAGE_TYPE.TRB_NO_PRIVILEGE, error(new Request() {
            public void send(IWxCallback cb) {
                tribes.getMembersFromServer(cb, CHESS);
            }
        }));
        assertEquals(WXConstant.TRIBE_MANAGE_TYPE.TRB_TRIBE_NOT_EXIST, error(new Request() {
            public void send(IWxCallback cb) {
                // No tribe 999 was created, so the server answers that it does not exist.
                tribes.getMembersFromServer(cb, 999);
            }
        }));
        List<WXTribeMember> kept = call(new Request() {
            public void send(IWxCallback cb) {
                tribes.getMembers(cb, CHESS);
            }
        });
        // Neither refusal stored any member: the local read for Chess succeeds and returns an
        // empty list.
        assertTrue(kept.isEmpty());
    }

    // ---- helpers ----

    private interface Request {
        /**
         * Makes one SDK call with the callback that call or error supplies.
         */
        void send(IWxCallback callback);
    }

    private static YWIMCore login(String userId) throws InterruptedException {
        YWIMCore core = YWAPI.createIMCore(userId, APP_KEY);
        Callback callback = new Callback();
        core.getLoginService().login(YWLoginParam.createLoginParam(userId, "pw"), callback);
        await(callback.done);
        // result stays null unless onSuccess ran, so a null here means the login failed with the
        // code that onError stored.
        if (callback.result == null) {
            fail("login of " + userId + " failed: " + callback.errorCode);
        }
        return core;
    }

    /**
     * Refetches the tribe list from the server and returns it.
     */
    private static List<YWTribe> syncTribes(final IYWTribeService tribes) throws InterruptedException {
        return call(new Request() {
            public void send(IWxCallback cb) {
                tribes.getAllTribesFromServer(cb);
            }
        });
    }

    /**
     * The first result of a request that must succeed.
     */
    @SuppressWarnings("unchecked")
    private static <T> T call(Request request) throws InterruptedException {
        Callback callback = new Callback();
        request.send(callback);
        await(callback.done);
        // The failure message carries the server's code and info, which onError recorded.
        assertNotNull("failed: " + callback.errorCode + " " + callback.info, callback.result);
        // A success with no arguments (expelMember, for example, as used above) gives null instead
        // of an index error.
        return callback.result.length > 0 ? (T) callback.result[0] : null;
    }

    /**
     * The error code of a request that must fail.
     */
    private static int error(Request request) throws InterruptedException {
        Callback callback = new Callback();
        request.send(callback);
        await(callback.done);
        // The request must not reach onSuccess; the error code is returned for the caller to
        // compare.
        assertEquals(null, callback.result);
        return callback.errorCode;
    }

    /**
     * Keys members by uid; if a uid appears twice, the later member replaces the earlier one.
     */
    private static Map<String, WXTribeMember> byId(List<WXTribeMember> members) {
        Map<String, WXTribeMember> map = new HashMap<String, WXTribeMember>();
        for (WXTribeMember member : members) {
            map.put(member.getUid(), member);
        }
        return map;
    }

    /**
     * Waits for latch, running the main looper's tasks meanwhile (the SDK answers some calls there).
     */
    private static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + SECONDS.toMillis(10);
        // Polls the latch every 10 ms and idles the main looper between polls so that SDK answers
        // posted there can run. The deadline is checked only after a failed poll.
        while (!latch.await(10, MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("timed out", System.currentTimeMillis() > end);
        }
        // A last idle runs any tasks that were posted just before the latch was counted down.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A one-shot callback whose fields are written on SDK threads and read on the test thread.
     * info keeps the server's error text for the failure messages in call.
     */
    private static class Callback implements IWxCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Object[] result;
        volatile int errorCode;
        volatile String info;

        @Override
        public void onSuccess(Object... result) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onError(int code, String info) {
            errorCode = code;
            this.info = info;
            done.countDown();
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
