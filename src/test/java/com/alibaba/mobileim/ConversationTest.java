/*
 * Robolectric tests of conversations and messages that run two accounts against the shared
 * in-memory ImServer. Each test instance picks a random suffix for its user ids and re-registers
 * the two accounts on a cleared server in setUp. The server delivers messages on its own thread,
 * so the tests never assert right away: waitFor polls a condition while idling the main looper.
 * waitForConversation builds on waitFor and waits until a conversation is listed with an exact
 * unread count. login, send and await all block on a one-shot Callback's latch through the same
 * loop.
 */
package com.alibaba.mobileim;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An account's conversations and messages (YWIMCore.getConversationService), fed by the in-memory
 * IM server's pushes and carrying the account's sends to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * Passed to aliInit, createIMCore and every EServiceContact, so both accounts belong to one
     * app.
     */
    private static final String APPKEY = "23015524";
    private static final String PREFIX = "cnhhupan";
    /**
     * The deadline for each waitFor, in milliseconds, i.e. 10 seconds.
     */
    private static final int WAIT_MILLIS = 10000;

    private final ImServer mServer = ImServer.getInstance();
    /** Users of their own for each test: YWAPI keeps a core per account for the process. */
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    /**
     * JUnit makes a new instance for each test, so each test gets a new suffix, e.g. "alice" plus
     * ten hex characters of a UUID.
     */
    private final String mAlice = "alice" + mSuffix;
    private final String mBob = "bob" + mSuffix;

    @Before
    public void setUp() {
        // Initialises the SDK before any core is created in the test.
        YWAPI.aliInit(RuntimeEnvironment.getApplication(), APPKEY, PREFIX);
        // Empties the singleton server so that earlier tests leave no messages or tribes. This is
        // also why the fixed numeric ids can be reused.
        mServer.clear();
        // The passwords given here must match those that the tests pass to login.
        mServer.addAccount(PREFIX + mAlice, "2088001", "Alice", "alice-pw", "alice-tk");
        mServer.addAccount(PREFIX + mBob, "2088002", "Bob", "bob-pw", "bob-tk");
    }

    @Test
    public void pushedMessagesAreListedUnreadUntilMarkedRead() {
        IYWConversationService conversations = login(mAlice, "alice-pw").getConversationService();
        // The server pushes these messages to Alice's logged-in client in the order they were
        // sent.
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "hi");
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "are you there?");

        // Waiting for an unread count of exactly 2 makes sure both pushes have arrived before the
        // checks below run.
        final YWConversation withBob = waitForConversation(conversations, PREFIX + mBob, 2);
        assertEquals(1, conversations.getConversationList().size());
        // The latest content is the second push, so the conversation keeps the order of arrival.
        assertEquals("are you there?", ((Conversation) withBob).getLatestContent());

        // markReaded updates this conversation object in place, so its unread count drops to 0
        // with no reload.
        conversations.markReaded(withBob);
        assertEquals(0, withBob.getUnreadCount());
    }

    @Test
    public void sentTextReachesTheContact() {
        YWIMCore alice = login(mAlice, "alice-pw");
        YWIMCore bob = login(mBob, "bob-pw");
        // The chat is addressed by the short id and the app key, yet it is listed on the other
        // side under the full prefixed id (see Bob's wait below).
        YWConversation withBob = alice.getConversationService().getConversationCreater()
                .createConversationIfNotExist(new EServiceContact(mBob, APPKEY));
        YWMessage message = YWMessageChannel.createTextMessage("hello bob");

        // Blocks until the server accepts or refuses the message.
        Callback callback = send(withBob, message);

        assertTrue(callback.succeeded);
        // The message object itself records the outcome of the send.
        assertEquals(YWMessageType.SendState.sended, message.getHasSend());
        // Bob's client was logged in before the send, so the message reaches him as a push and
        // shows up with one unread message.
        YWConversation withAlice = waitForConversation(bob.getConversationService(), PREFIX + mAlice, 1);
        assertEquals("hello bob", ((Conversation) withAlice).getLatestContent());
        // the sender's own chat joins its list, nothing unread
        assertEquals(1, alice.getConversationService().getConversationList().size());
        assertEquals(0, withBob.getUnreadCount());
    }

    @Test
    public void refusedSendReachesOnErrorAndLeavesTheMessageFailed() {
        YWIMCore alice = login(mAlice, "alice-pw");
        // With this black-list entry between the two accounts, the server refuses Alice's message
        // to Bob.
        mServer.addToBlackList(PREFIX + mBob, PREFIX + mAlice);
        YWConversation withBob = alice.getConversationService().getConversationCreater()
                .createConversationIfNotExist(new EServiceContact(mBob, APPKEY));
        YWMessage message = YWMessageChannel.createTextMessage("hello bob");

        Callback callback = send(withBob, message);

        // The server's refusal code is passed on unchanged to onError.
        assertEquals(ImRspSendimmessage.RETCODE_IN_BLACK_LIST, callback.code);
        // A refused send leaves the message marked failed, not pending.
        assertEquals(YWMessageType.SendState.failed, message.getHasSend());
    }

    /** The server takes the read messages as read: its recent list has them read too. */
    @Test
    public void markReadReachesTheServer() {
        IYWConversationService conversations = login(mAlice, "alice-pw").getConversationService();
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "hi");
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "are you there?");
        YWConversation withBob = waitForConversation(conversations, PREFIX + mBob, 2);
        conversations.markReaded(withBob);

        Callback recent = new Callback();
        ((IConversationManager) conversations).getRecentConversations(10, false, false, recent);
        await(recent.done);

        assertTrue(recent.succeeded);
        // Merging the server's recent list must not make the read messages unread again.
        assertEquals(0, withBob.getUnreadCount());
    }

    /** A message that comes after the chat was read is unread again, however soon it comes. */
    @Test
    public void messageAfterMarkReadCountsAsUnread() {
        IYWConversationService conversations = login(mAlice, "alice-pw").getConversationService();
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "hi");
        YWConversation withBob = waitForConversation(conversations, PREFIX + mBob, 1);
        conversations.markReaded(withBob);

        // The new message comes right after markReaded, yet it must still count as unread.
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "one more thing");

        // Waits until the count is 1 again; the count was reset to 0 by markReaded, so this wait
        // can only end after the new message has arrived.
        waitForConversation(conversations, PREFIX + mBob, 1);
        assertEquals("one more thing", ((Conversation) withBob).getLatestContent());
    }

    /** A template message keeps its template id and body as it lands in the receiver's chat. */
    @Test
    public void templateMessageKeepsItsTemplate() {
        YWIMCore alice = login(mAlice, "alice-pw");
        YWIMCore bob = login(mBob, "bob-pw");
        // The body is JSON with a template id and a template object. Setting the sub-type to
        // IM_TEMPLATE makes the receiver parse the message as a TemplateMessage.
        Message message = (Message) YWMessageChannel.createTextMessage("{\"tmpid\":20013,\"tmp\":{\"title\":\"menu\"}}");
        message.setSubType(WXConstant.SUB_MSG_TYPE.IM_TEMPLATE);
        assertTrue(send(alice.getConversationService().getConversationCreater()
                .createConversationIfNotExist(new EServiceContact(mBob, APPKEY)), message).succeeded);

        Conversation withAlice = (Conversation) waitForConversation(bob.getConversationService(), PREFIX + mAlice, 1);
        TemplateMessage received = (TemplateMessage) withAlice.getLastestMessage();
        // The test expects the template id from the JSON body to equal this constant once the
        // message is parsed.
        assertEquals(TemplateMessage.TMPID_CLOUD_AUTO_REPLY, received.getTmpid());
        // The inner "tmp" object is kept as its raw JSON text.
        assertEquals("{\"title\":\"menu\"}", received.getTemplateMsg().getTmp());
    }

    /** A voice clip sent to a tribe reaches the other member as a clip, with its length. */
    @Test
    public void voiceClipSentToATribeReachesTheOtherMember() {
        // The tribe exists on the server before either account logs in, with both accounts as
        // members.
        mServer.addTribe(9001, "Buyers", PREFIX + mAlice, PREFIX + mBob);
        YWIMCore alice = login(mAlice, "alice-pw");
        YWIMCore bob = login(mBob, "bob-pw");
        YWConversation tribe = alice.getConversationService().getConversationCreater().createTribeConversation(9001);
        // The 7 is the play length that is checked on Bob's side below; the URL is carried through
        // unchanged as the message content.
        assertTrue(send(tribe, YWMessageChannel.createAudioMessage("http://127.0.0.1/clip.amr", 7, 2048, "amr")).succeeded);

        // Tribe conversations are listed under "tribe" followed by the tribe id.
        Conversation atBob = (Conversation) waitForConversation(bob.getConversationService(), "tribe9001", 1);
        Message clip = (Message) atBob.getLastestMessage();
        assertEquals(WXConstant.SUB_MSG_TYPE.IM_AUDIO, clip.getSubType());
        assertEquals("http://127.0.0.1/clip.amr", clip.getContent());
        assertEquals(7, clip.getPlayTime());
        // The author is the sender's full prefixed id, not the id of the tribe.
        assertEquals(PREFIX + mAlice, clip.getAuthorId());
    }

    /** Opening a chat loads its history from the server, oldest first, the pushed ones once. */
    @Test
    @SuppressWarnings("unchecked")
    public void chatHistoryIsLoadedFromTheServer() {
        // Both messages are stored on the server before Alice logs in, one in each direction.
        mServer.sendMessage(PREFIX + mAlice, PREFIX + mBob, "hi bob");
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "hi alice");
        YWIMCore alice = login(mAlice, "alice-pw");
        // Only Bob's message counts as unread for Alice, so the wait asks for exactly 1.
        YWConversation withBob = waitForConversation(alice.getConversationService(), PREFIX + mBob, 1);

        Callback callback = new Callback();
        // Loads the chat history from the server with the message loader; the callback gets the
        // message list as its first result.
        withBob.getMessageLoader().loadMessage(20, callback);
        await(callback.done);

        assertTrue(callback.succeeded);
        java.util.List<YWMessage> messages = (java.util.List<YWMessage>) callback.result[0];
        // There are exactly two messages, oldest first: the one already pushed is not repeated,
        // and Alice's own earlier message is included.
        assertEquals(2, messages.size());
        assertEquals("hi bob", messages.get(0).getContent());
        assertEquals(PREFIX + mAlice, messages.get(0).getAuthorId());
        assertEquals("hi alice", messages.get(1).getContent());
    }

    private YWIMCore login(String user, String password) {
        YWIMCore core = YWAPI.createIMCore(user, APPKEY);
        Callback callback = new Callback();
        core.getLoginService().login(YWLoginParam.createLoginParam(user, password), callback);
        await(callback.done);
        // A failed login fails the test here, before any service is used.
        assertTrue(callback.succeeded);
        return core;
    }

    private static Callback send(YWConversation conversation, YWMessage message) {
        Callback callback = new Callback();
        // Blocks until the server has answered this send.
        conversation.getMessageSender().sendMessage(message, 10, callback);
        await(callback.done);
        return callback;
    }

    /**
     * The listed conversation of id, once it has unread messages.
     */
    private static YWConversation waitForConversation(final IYWConversationService service, final String id,
                                                      final int unread) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (YWConversation conversation : service.getConversationList()) {
                    // The unread count must match exactly: a count that is higher than expected
                    // keeps the loop waiting until it times out.
                    if (conversation.getConversationId().equals(id) && conversation.getUnreadCount() == unread) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Returns the conversation only after it has been seen in the list, so the lookup by id
        // finds it.
        return service.getConversationByConversationId(id);
    }

    private static void await(final CountDownLatch latch) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latch is checked with no blocking; waitFor supplies the polling, the idling
                // and the deadline.
                return latch.getCount() == 0;
            }
        });
    }

    /**
     * Runs the main looper until condition holds; the server answers on its own thread.
     */
    private static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        try {
            // The condition is checked first, so a condition that already holds returns without
            // idling or sleeping.
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Runs SDK tasks that were posted to the main thread, such as list updates from
                // the server's pushes.
                shadowOf(Looper.getMainLooper()).idle();
                // Sleeps 20 ms between checks so the server thread can deliver its messages.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Wraps checked exceptions, including an interrupted sleep, into a test failure. The
            // timeout's AssertionError is an Error, so it passes through without being wrapped.
            throw new AssertionError(e);
        }
    }

    /**
     * A one-shot callback whose latch opens on the first answer. succeeded tells success from
     * failure even when the error code is 0.
     */
    private static class Callback implements IWxCallback {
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
            // code is set only here and stays 0 when the send succeeds.
            this.code = code;
            done.countDown();
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
