/*
 * Logs the bundle in as a fresh Alice, has the IM server deliver three messages to her from two
 * senders, then checks the conversation list, each chat's last message and unread, and the unread
 * totals that the count helper and WWImpl report. The messages are sent right after the login.
 * Each check that follows a send first polls with BundleHost.waitFor. Marking Bob's chat read is
 * checked the same way, by polling the all-unread total.
 */
package com.alibaba.wireless.wangwang.service2;

import static com.alibaba.wireless.wangwang.BundleHost.PREFIX;
import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;

import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bundle's conversation service lists the account the host logged in (WWImpl, LoginService)
 * with its chats' last messages; MessageCountHelper's red-point counts add up their unread.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationServiceTest {

    private final ImServer mServer = ImServer.getInstance();
    /** Users of their own for each test: the SDK keeps a core per account for the process. */
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    /**
     * Only Alice's name leaves out PREFIX: BundleHost.logIn is given the bare name, while the
     * server accounts and the conversation ids use the prefixed one.
     */
    private final String mAlice = "alice" + mSuffix;
    private final String mBob = PREFIX + "bob" + mSuffix;
    private final String mCarol = PREFIX + "carol" + mSuffix;

    @Before
    public void setUp() {
        BundleHost.start();
        mServer.clear();
        mServer.addAccount(PREFIX + mAlice, "2088001", "Alice", "alice-sid", "alice-sid");
        mServer.addAccount(mBob, "2088002", "Bob", "pw", "tk");
        mServer.addAccount(mCarol, "2088003", "Carol", "pw", "tk");
    }

    @Test
    public void listsTheAccountsConversationsAndCountsTheirUnread() {
        BundleHost.logIn(mAlice, "alice-sid");
        mServer.sendMessage(mBob, PREFIX + mAlice, "hi");
        mServer.sendMessage(mBob, PREFIX + mAlice, "are you there?");
        mServer.sendMessage(mCarol, PREFIX + mAlice, "order shipped");

        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two messages from Bob and one from Carol make 3 normal unread; waiting on that
                // total lets all three arrive before the per-chat checks.
                return MessageCountHelper.getInstance().getWWNormalUnreadMsgNum() == 3;
            }
        });
        assertEquals(2, WWServiceManager.getConversationService().getConversationList().size());
        ConversationModel bob = WWServiceManager.getConversationService().getConversationById(mBob);
        assertEquals("are you there?", bob.getContent());
        assertEquals(2, bob.getUnReadCount());
        assertEquals(1, MessageCountHelper.getInstance().getUnreadMsgCountByUserId(mCarol));
        // These are plain chats, so none of the three counts under the point total, and WWImpl's
        // no-red-point count equals the normal total of 3.
        assertEquals(0, MessageCountHelper.getInstance().getWWPointUnreadMsgNum());
        assertEquals(3, new WWImpl().getNoRedPointNum());

        WWServiceManager.getConversationService().markReaded(mBob);
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Marking Bob's chat read removes his 2 of the 3, leaving Carol's 1.
                return MessageCountHelper.getAllWWUnreadCount() == 1;
            }
        });
    }
}
