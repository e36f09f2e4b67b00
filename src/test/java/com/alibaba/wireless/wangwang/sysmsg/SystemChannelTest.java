/*
 * Starts the example host for a data file and a random member id, and waits until WWImpl's unread
 * count equals the data file's friend and tribe messages. The tests then drive the bundle's
 * screens on top of that baseline. One test adds a message-centre channel with one message and
 * follows its home row into MessagesActivity. The others broadcast an agoo push for channel trade
 * and check the stored message, the count, and the notification that opens MessageActivity.
 * Asynchronous results are awaited with ExampleHost.waitFor and a 5000 ms limit.
 */
package com.alibaba.wireless.wangwang.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.msg.ui.MessagesActivity;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDefineDAO;
import com.alibaba.wireless.wangwang.sysmsg.db.MessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.push.AgooPushMessageReciever;
import com.alibaba.wireless.wangwang.ui2.pushmsg.MessageActivity;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.lang.reflect.Field;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * System-message channels from the example host's start: a message-centre channel's
 * row on the home list, and a system message pushed through agoo to the data file's channel
 * "trade" (stored, with a notification).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemChannelTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * A random ten-character id, also added to the channel name and to the pushed content, so that
     * nothing an earlier test left in the process matches it.
     */
    private final String mId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private ExampleHost.Data mData;
    /** The unread messages the data file gives the member: its friend's and its tribe's. */
    private int mUnread;
    private WWImpl mWW;

    @Before
    public void setUp() throws Exception {
        mData = ExampleHost.Data.load(ExampleHost.DATA_FILE);
        // singletons and the channel definitions kept from an earlier test's application
        BundleHost.reset(ChannelDefineDAO.class, "mInstance");
        BundleHost.reset(MessageDAO.class, "mInstance");
        // MessageCenterBO.instance() lives for the process, so its channelList field is set back
        // to null through reflection before the host starts.
        Field defines = MessageCenterBO.class.getDeclaredField("channelList");
        defines.setAccessible(true);
        defines.set(MessageCenterBO.instance(), null);
        mWW = BundleHost.startFor(mData, mId);
        // For example, three friend messages and two tribe messages give a baseline of 5, and the
        // wait below passes only once the count reaches it.
        mUnread = mData.messages.size() + mData.tribeMessages.size();
        assertTrue(ExampleHost.waitFor(() -> mWW.getNoRedPointNum() == mUnread, 5000));
    }

    @Test
    public void channelRowOpensItsMessagesWhichMarksTheRowAndTheCountsRead() {
        String channel = "orders" + mId;
        ChannelServiceImpl.getInstance().putChannel("{channelId:'" + channel + "',channelName:'Orders'}");
        // A new channel with one message: its row should show 1, and the total should rise to
        // mUnread + 1.
        MessageServiceImpl.getInstance().onMessageArrive("{channelId:'" + channel + "',title:'Paid',sendTime:1000}");
        FragmentActivity home = ExampleHost.showHome(mWW);
        View row = row(home, "Orders");
        assertEquals("1", ((TextView) row.findViewById(R.id.item_unread)).getText().toString());
        assertEquals(mUnread + 1, mWW.getNoRedPointNum());

        row.performClick();
        // Under Robolectric the click only records the started intent, so the intent is taken from
        // the home activity's shadow and the screen is built from it.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MessagesActivity.class, open).setup().get();
        assertTrue(ExampleHost.waitFor(() -> ExampleHost.texts(screen.getWindow().getDecorView()).contains("Paid"), 5000));

        // Showing the message marks the channel read: the total falls back to the baseline and the
        // row's unread badge is hidden.
        assertEquals(mUnread, mWW.getNoRedPointNum());
        assertEquals(View.GONE, row(home, "Orders").findViewById(R.id.item_unread).getVisibility());
    }

    @Test
    public void oneAgooPushCountsOneUnread() {
        push("Shipped");
        assertTrue(ExampleHost.waitFor(() -> MessageDAO.instance().findMessageWithChannelIdByPage("trade", 1).size() == 1, 5000));
        // After the message is stored, a further 500 ms lets any later count arrive, so that the
        // check below tests for exactly one more unread.
        ExampleHost.settle(500);
        assertEquals(mUnread + 1, mWW.getNoRedPointNum());
    }

    @Test
    public void systemMessageNotificationOpensTheChannelsMessages() throws Exception {
        push("Shipped");
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        assertTrue(ExampleHost.waitFor(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                // Keeps the last notification titled Trade and passes over any others.
                shown[0] = "Trade".equals(shadowOf(n).getContentTitle()) ? n : shown[0];
            }
            return shown[0] != null;
        }, 5000));
        // Empties the application's record of started activities, so the next one read is the one
        // that the notification's PendingIntent starts.
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // forget what the login started
        }
        // Sending the content intent starts the activity as a tap on the notification would.
        shown[0].contentIntent.send();
        Intent open = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        assertTrue(ExampleHost.waitFor(() -> ExampleHost.texts(screen.getWindow().getDecorView()).contains("Shipped"), 5000));
        // The screen shows the channel name Trade as well as the message title.
        assertTrue(ExampleHost.texts(screen.getWindow().getDecorView()).contains("Trade"));
    }

    /** The agoo push service hands a system message of the channel "trade" to the bundle. */
    private void push(String title) {
        // The id is the clock modulo 100000, so it ranges from 0 to 99999; the content carries mId
        // to tie the stored message to this test.
        String message = "{\"messageId\":" + (System.currentTimeMillis() % 100000) + ",\"title\":\"" + title
                + "\",\"content\":\"Order " + mId + "\"}";
        // Gson turns the message JSON into a quoted JSON string, so channelMsg holds the message
        // as an escaped string inside the outer JSON, not as a nested object.
        mApp.sendBroadcast(new Intent(mApp, AgooPushMessageReciever.class).putExtra("command", "onMessage")
                .putExtra("message", "{\"channelDefineId\":\"trade\",\"channelName\":\"Trade\",\"channelIconUrl\":\"\","
                        + "\"channelMsg\":" + new com.google.gson.Gson().toJson(message) + "}"));
    }

    /** The home list's row of that name, once the list shows it. */
    private static View row(FragmentActivity home, String name) {
        // The AliRecyclerView wraps the RecyclerView that holds the rows.
        RecyclerView list = ((AliRecyclerView) home.findViewById(R.id.wave_frag_message_recycler_view)).mRecyclerView;
        View[] found = new View[1];
        assertTrue(ExampleHost.waitFor(() -> {
            // Lays the list out before each look, so rows bound since the last poll are among its
            // children.
            BundleHost.layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.item_name);
                if (text != null && name.equals(text.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 5000));
        return found[0];
    }
}
