/*
 * Checks that tribe messages pushed by the server to a logged-in member reach the app. A text
 * message must appear in the home message list with an unread count and raise a notification, and
 * a later one must arrive in an open tribe chat. An image message must become the tribe
 * conversation's latest message as an image. setUp registers two accounts and one tribe holding
 * both; each test logs in as alice, then has bob send through mServer.
 */
package com.alibaba.wireless.wangwang.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.channel.service.InetPush;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.ui2.home.WWHomeActivity;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Tribe messages another member sends, as the IM server stand-in pushes them to a
 * member logged in through the host.
 */
@RunWith(RobolectricTestRunner.class)
public class TribePushScreenTest {

    private static final String PREFIX = BundleHost.PREFIX;
    /**
     * The app's conversation for this tribe has the id "tribe" followed by this number,
     * "tribe8001".
     */
    private static final long TRIBE = 8001;

    private final ImServer mServer = ImServer.getInstance();
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String mAlice = "alice" + mSuffix;
    private final String mBob = "bob" + mSuffix;

    @Before
    public void setUp() {
        BundleHost.start();
        mServer.clear();
        // The second value is "1" plus the nick, so it is unique to each run through the random
        // suffix.
        mServer.addAccount(PREFIX + mAlice, "1" + mAlice, "Alice", "alice-pw", "alice-sid");
        mServer.addAccount(PREFIX + mBob, "1" + mBob, "Bob", "bob-pw", "bob-sid");
        // Both accounts are passed as members of the tribe named Buyers.
        mServer.addTribe(TRIBE, "Buyers", PREFIX + mBob, PREFIX + mAlice);
    }

    @After
    public void tearDown() {
        BundleHost.logOut();
    }

    @Test
    public void aMembersMessageReachesTheTribesConversationAndTheOpenTribeChat() {
        BundleHost.logIn(mAlice, "alice-sid");
        // The message is sent before the home screen is built, so the row must come from what the
        // app has already received.
        mServer.sendTribeMessage(PREFIX + mBob, TRIBE, "price list is out");

        WWHomeActivity home = Robolectric.buildActivity(WWHomeActivity.class).setup().get();
        RecyclerView list = ((AliRecyclerView) home.findViewById(R.id.wave_frag_message_recycler_view)).mRecyclerView;
        View row = waitForRow(list, "price list is out");
        // Only one message has been sent so far, so the unread badge reads 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.item_unread)).getText().toString());
        // the bundle's tribe push listener raised the new-message notification
        NotificationManager notifications =
                (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, one for the single message pushed.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        Intent intent = new Intent(WWActions.ACTION_TALKING);
        intent.putExtra("conversationId", "tribe" + TRIBE);
        intent.putExtra("isGroupTalking", true);
        // The chat is opened on the tribe conversation first, so the second message has to arrive
        // while that chat is open.
        final WWTalkingActivity chat = Robolectric.buildActivity(WWTalkingActivity.class, intent).setup().get();
        mServer.sendTribeMessage(PREFIX + mBob, TRIBE, "samples ship tomorrow");
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getDataList holds the chat's rows; rows without a message model are skipped.
                for (TalkingMessageModel model : chat.getDataList()) {
                    if (model.getMessageModel() != null
                            && "samples ship tomorrow".equals(model.getMessageModel().getContent())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aMembersImageReachesTheTribesConversation() {
        BundleHost.logIn(mAlice, "alice-sid");
        // An image message carries JSON about the file instead of text; the check below expects
        // the stored content to pair filehash "abc" with fileextend ".png" as filename=abc.png.
        mServer.sendTribeMessage(PREFIX + mBob, TRIBE, "{\"fileextend\":\".png\",\"filelen\":\"22623\","
                + "\"filehash\":\"abc\",\"ftsip\":\"media\",\"ftsport\":\"7019\",\"ssession\":\"s\"}",
                InetPush.TRIBE_MSG_IMAGE);

        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The conversation may not exist until the push is handled, so a null conversation
                // counts as not yet.
                YWConversation tribe = TSYKit.getInstance().getIMCore().getConversationService()
                        .getConversationByConversationId("tribe" + TRIBE);
                YWMessage latest = tribe == null ? null : ((Conversation) tribe).getLastestMessage();
                // The subtype is checked together with the content, so a text message holding the
                // same words would not pass.
                return latest != null && latest.getSubType() == WXConstant.SUB_MSG_TYPE.IM_WW_IMAGE
                        && latest.getContent().contains("filename=abc.png");
            }
        });
    }

    /** The home list's row whose last message is content, once the list shows it. */
    private static View waitForRow(final RecyclerView list, final String content) {
        // A one-element array lets the anonymous Callable hand the matched row back out.
        final View[] found = new View[1];
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is laid out on each poll, so rows bound since the last check become
                // children that can be searched.
                BundleHost.layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView text = (TextView) list.getChildAt(i).findViewById(R.id.item_content);
                    if (text != null && content.equals(text.getText().toString())) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        // If waitFor returns without a match, this fails the test instead of handing back null.
        assertTrue(found[0] != null);
        return found[0];
    }
}
