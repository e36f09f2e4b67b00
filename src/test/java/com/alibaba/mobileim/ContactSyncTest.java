/*
 * Robolectric tests that drive the SDK's contact sync against the process-wide in-memory ImServer.
 * setUp initialises the SDK, empties the server and registers three accounts whose ids are new on
 * every run. Each test logs an account in through login, calls sync or the contact service, and
 * then checks the results in three places: the contact service, the contact manager, and a new
 * YWIMCore for the same account that only reads the database. Every SDK call hands over a one-shot
 * Callback, and the test blocks on its latch through await, which keeps the main looper running
 * meanwhile.
 */
package com.alibaba.mobileim;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WXServiceProxy;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPackerCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspContact;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account's contact list and groups: fetched from the IM server into the SDK's database
 * (IMContentProvider) and read back through the contact service and the contact manager.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    /**
     * Used for aliInit and createIMCore, and expected back as the app key of a fetched contact.
     */
    static final String APP_KEY = "23015524";
    /**
     * Prepended to short user ids to form the server's account ids, e.g. "cnhhupan" + "calice2".
     */
    static final String PREFIX = "cnhhupan";
    /**
     * Selector passed to IContactManager.getContacts for the friend list; it must differ from
     * STRANGERS, since both lists are read back separately.
     */
    private static final int FRIENDS = 4096;
    private static final int STRANGERS = 256;
    /** Cores are kept per account for the process: each test takes fresh user ids. */
    private static final AtomicInteger sRun = new AtomicInteger();

    /**
     * A singleton shared by every test in the process, which is why setUp clears it.
     */
    private final ImServer mServer = ImServer.getInstance();
    private String mAlice;
    private String mBob;
    private String mCarol;

    @Before
    public void setUp() {
        // Runs before any core is created in the test, because login and the YWIMCore constructors
        // depend on the SDK being initialised.
        YWAPI.aliInit(RuntimeEnvironment.getApplication(), APP_KEY, PREFIX);
        // Drops the accounts, contacts and groups that the previous test left on the singleton
        // server.
        mServer.clear();
        // The counter gives each test its own ids. On the second run, for example, Alice becomes
        // "calice2", her server id becomes "cnhhupancalice2" and her numeric id becomes "12".
        int run = sRun.incrementAndGet();
        mAlice = "calice" + run;
        mBob = "cbob" + run;
        mCarol = "ccarol" + run;
        // The password "pw" must match the one that login passes to YWLoginParam, or the login
        // fails.
        mServer.addAccount(PREFIX + mAlice, "1" + run, "Alice", "pw", "tk");
        mServer.addAccount(PREFIX + mBob, "2" + run, "Bob", "pw", "tk");
        mServer.addAccount(PREFIX + mCarol, "3" + run, "Carol", "pw", "tk");
    }

    @Test
    public void contactsAndGroupsAreFetchedIntoTheDatabaseAndReadBack() throws Exception {
        // Group 7 holds Bob. Carol goes into group 0, which the third test shows is the undefined
        // group for ungrouped friends.
        mServer.addContactGroup(PREFIX + mAlice, 7, "Family");
        mServer.addContact(PREFIX + mAlice, PREFIX + mBob, 7);
        mServer.addContact(PREFIX + mAlice, PREFIX + mCarol, 0);
        // The login runs a sync of its own (as the refused-sync test shows), so the explicit sync
        // below works on a list that has already been fetched once.
        YWIMCore core = login(mAlice);

        List<Contact> friends = sync(core);
        assertEquals(2, friends.size());

        // The lookup uses the upper-cased short id and expects the lower-case id back, so the
        // contact service must match without regard to case.
        IYWContact bob = core.getContactService().getWXIMContact(APP_KEY, mBob.toUpperCase());
        assertEquals(mBob, bob.getUserId());
        assertEquals(APP_KEY, bob.getAppKey());
        assertEquals("Bob", bob.getShowName());
        // The contact manager is keyed by the full prefixed id, while the contact service takes
        // the short id together with the app key.
        assertEquals("Carol", core.getWXContactManager().getContact(PREFIX + mCarol).getShowName());

        // the next session of the account reads them from the database before it logs in
        IContactManager stored = new YWIMCore(PREFIX, mAlice).getWXContactManager();
        assertEquals(2, stored.getContacts(FRIENDS).size());
        assertTrue(stored.getContacts(STRANGERS).isEmpty());
        // Group 7 lists only Bob, because Carol was filed under group 0.
        IGroup family = group(stored.getGroupContacts(), 7);
        assertEquals("Family", family.getName());
        assertEquals(1, family.getContacts().size());
        assertEquals("Bob", family.getContacts().get(0).getShowName());
    }

    @Test
    public void aContactTheServerNoLongerListsBecomesAStranger() throws Exception {
        mServer.addContact(PREFIX + mAlice, PREFIX + mBob, 0);
        mServer.addContact(PREFIX + mAlice, PREFIX + mCarol, 0);
        YWIMCore core = login(mAlice);
        // The first sync records the list version; the second one is answered without a new
        // version and must still return both kept friends.
        sync(core);
        // an unchanged list (same version) answers with the kept friends
        assertEquals(2, sync(core).size());

        // carol leaves alice's list through another client of hers (a new version); bob stays
        deleteOnServer(core, PREFIX + mCarol);
        // The deletion has bumped the list version on the server, so this sync gets the new list,
        // which no longer holds Carol.
        List<Contact> friends = sync(core);

        assertEquals(1, friends.size());
        assertEquals(PREFIX + mBob, friends.get(0).getLid());
        // Carol is moved to the stranger list rather than dropped, so her data stays available to
        // the account.
        List<Contact> strangers = core.getWXContactManager().getContacts(STRANGERS);
        assertEquals(1, strangers.size());
        assertEquals(PREFIX + mCarol, strangers.get(0).getLid());
        // and is kept so in the database
        IContactManager stored = new YWIMCore(PREFIX, mAlice).getWXContactManager();
        assertEquals(1, stored.getContacts(FRIENDS).size());
        assertEquals(PREFIX + mCarol, stored.getContacts(STRANGERS).get(0).getLid());
    }

    @Test
    public void anEmptyGroupListStillGivesTheUndefinedGroupWithTheUngroupedFriends() throws Exception {
        // Bob is filed under group 0 and no group is defined, so the server sends an empty group
        // list.
        mServer.addContact(PREFIX + mAlice, PREFIX + mBob, 0);
        YWIMCore core = login(mAlice);
        sync(core);

        List<IGroup> groups = core.getWXContactManager().getGroupContacts();
        // The group list is not empty: the manager adds the undefined group (id 0) itself and
        // places the ungrouped friends in it.
        assertEquals(1, groups.size());
        IGroup undefined = group(groups, 0);
        assertEquals("Contacts in undefined group", undefined.getName());
        List<IWxContact> members = undefined.getContacts();
        assertEquals(1, members.size());
        assertEquals("Bob", members.get(0).getShowName());
    }

    @Test
    public void aRefusedSyncReachesTheCallbackWithTheServersCodeAndKeepsNothing() throws Exception {
        YWIMCore core = login(mAlice);
        // Logging out before the sync makes the server refuse it with ERROR_NOT_LOGGED_IN.
        logout(core);
        // after the login's sync
        mServer.addContact(PREFIX + mAlice, PREFIX + mBob, 0);

        Callback callback = new Callback();
        // Calls the service directly instead of sync, because sync asserts success.
        core.getContactService().syncContacts(callback);
        await(callback.done);
        assertEquals(ImServer.ERROR_NOT_LOGGED_IN, callback.errorCode);
        // onError leaves result untouched, so it stays null when the sync is refused.
        assertNull(callback.result);
        // Bob was added on the server after the logout; since the refused sync stored nothing, the
        // lookup finds no Bob.
        assertNull(core.getContactService().getWXIMContact(APP_KEY, mBob));
    }

    // ---- helpers ----

    static YWIMCore login(String userId) throws InterruptedException {
        // The core is created with the short id; the SDK adds PREFIX to it to form the server
        // account.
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
     * Waits for the logout to finish but does not check its outcome.
     */
    private static void logout(YWIMCore core) throws InterruptedException {
        Callback callback = new Callback();
        core.getLoginService().logout(callback);
        await(callback.done);
    }

    @SuppressWarnings("unchecked")
    static List<Contact> sync(YWIMCore core) throws InterruptedException {
        Callback callback = new Callback();
        core.getContactService().syncContacts(callback);
        await(callback.done);
        assertNotNull("sync failed: " + callback.errorCode, callback.result);
        // The first success argument is the friend list; anything else fails here with a
        // ClassCastException.
        return (List<Contact>) callback.result[0];
    }

    /**
     * Deletes lid from the account's list on the server only, as another client of it would.
     */
    private static void deleteOnServer(YWIMCore core, String lid) throws InterruptedException {
        CntReqContact req = new CntReqContact();
        req.setContactId(lid);
        Callback callback = new Callback();
        // Sends the raw delete command over the account's channel without passing through the
        // contact manager, so the client's local list stays unchanged until the next sync.
        // ItfPackerCallback unpacks the reply into the given CntRspContact and passes it on as the
        // first result.
        WXServiceProxy.getInstance().asyncCall(core.getWxAccount().getWXContext().asInterface(),
                CntReqContact.CMD_DELETE, req.packData(), 10, IMChannel.getAppId(), 0, 0,
                new ItfPackerCallback(callback, new CntRspContact()));
        await(callback.done);
        // A return code of 0 means the server accepted the deletion.
        assertEquals(0, ((CntRspContact) callback.result[0]).getRetcode());
    }

    /**
     * Linear search by id. fail throws, so the final return null is never reached.
     */
    private static IGroup group(List<IGroup> groups, long id) {
        for (IGroup group : groups) {
            if (group.getId() == id) {
                return group;
            }
        }
        fail("no group " + id + " in " + groups);
        return null;
    }

    /**
     * Waits for latch, running the main looper's tasks meanwhile (the SDK answers some calls there).
     */
    static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + SECONDS.toMillis(10);
        // Polls the latch every 10 ms and idles the main looper between polls, so that SDK answers
        // posted to the main thread run while the test thread is blocked. The deadline is checked
        // only after a poll has failed, so a callback that has already arrived never times out.
        while (!latch.await(10, java.util.concurrent.TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("timed out", System.currentTimeMillis() > end);
        }
        // A last idle runs any tasks the SDK posted just before it counted the latch down.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A one-shot callback: the first answer opens the latch. Its fields are written on SDK threads
     * and read on the test thread.
     */
    static class Callback implements IWxCallback {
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
            // On success errorCode stays 0, so tests tell the two outcomes apart by result, not by
            // the code.
            errorCode = code;
            done.countDown();
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
