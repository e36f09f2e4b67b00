package com.alibaba.wireless.wangwang.ui2;

import static com.alibaba.wireless.wangwang.BundleHost.PREFIX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.detail.AddFriendActivity;
import com.alibaba.wireless.wangwang.ui2.newfriend.NewFriendActivity;
import com.alibaba.wireless.wangwang.msg.constant.Constants;
import com.alibaba.wireless.wangwang.msg.ui.ABaseActivity;
import com.alibaba.wireless.wangwang.msg.ui.MessagesActivity;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel.ChannelItemVM;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel.ChannelListVM;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.message.MessageItemVM;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.message.MessageListVM;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The message centre, the forced-logout push and the new-friend screen as the host
 * reaches them: the host's message centre stand-in and the IM server stand-in seeded here.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreAndFriendScreenTest {

    /**
     * A random ten-character suffix keeps account and channel ids unique across tests in the same
     * process.
     */
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String mAlice = "alice" + mSuffix;
    private final String mBob = "bob" + mSuffix;
    private final String mChannel = "trade" + mSuffix;

    @Before
    public void setUp() {
        BundleHost.start();
        // Clearing the server before adding accounts keeps earlier tests' accounts, contacts and
        // requests from changing counts such as the single friend request expected below.
        ImServer.getInstance().clear();
        ImServer.getInstance().addAccount(PREFIX + mAlice, "2088001", "Alice", "alice-sid", "alice-sid");
        ImServer.getInstance().addAccount(PREFIX + mBob, "2088002", "Bob", "bob-sid", "bob-sid");
    }

    @After
    public void tearDown() {
        BundleHost.logOut();
    }

    @Test
    public void messageCentreListsAChannelWithItsUnreadCountAndOpeningItMarksItRead() {
        BundleHost.logIn(mAlice, "alice-sid");
        // Channel and message are given as JSON-like strings with single quotes and unquoted keys.
        // The message's channelId must equal the channel's for it to count toward that channel.
        ChannelServiceImpl.getInstance().putChannel("{channelId:'" + mChannel + "',channelName:'Trade'}");
        MessageServiceImpl.getInstance().onMessageArrive("{channelId:'" + mChannel
                + "',title:'Paid',targetUrl:'http://m.1688.com/order/1',sendTime:1000}");

        // The view model is built with null and loads asynchronously, so the list is polled until
        // it is non-empty.
        final ChannelListVM channels = new ChannelListVM(null);
        channels.loadData();
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !channels.getOBListField().get().isEmpty();
            }
        });
        // The only channel is the first row. Its unread count is 1 for the one arrived message.
        ChannelItemVM row = (ChannelItemVM) channels.getOBListField().get().get(0);
        assertEquals("Trade", row.title.toString());
        assertEquals("Paid", row.content.toString());
        assertEquals(1, row.unRead);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)
                .putExtra(Constants.INTENT_MSG_ID, mChannel).putExtra(Constants.INTENT_MSG_NAME, "Trade");
        // The unread count is checked right after setup with no wait, so opening the screen must
        // clear it synchronously.
        final MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class, open).setup().get();
        assertEquals(0, ChannelServiceImpl.getInstance().getChannel(mChannel).getUnReadCount());
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !messages(screen).isEmpty();
            }
        });
        MessageItemVM paid = (MessageItemVM) messages(screen).get(0);
        assertEquals("Paid", paid.getData().getTitle());
        // a plain http target keeps its detail link
        assertEquals(Integer.valueOf(View.VISIBLE), paid.goDetailVisibilty());
    }

    @Test
    public void forcedDisconnectPushShowsTheForceLogoutDialog() {
        BundleHost.logIn(mAlice, "alice-sid");
        ImServer.getInstance().forceDisconnect(PREFIX + mAlice, (byte) 1, "logged in elsewhere");
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous Callable record the intent, because captured
        // locals must be effectively final.
        final Intent[] started = new Intent[1];
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent from the queue, so it is kept as it is
                // read.
                started[0] = app.getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(ForceLogoutDialogActivity.class.getName(), started[0].getComponent().getClassName());
        // the dialog puts up its layout half a second after it starts
        final ForceLogoutDialogActivity dialog =
                Robolectric.buildActivity(ForceLogoutDialogActivity.class, started[0]).setup().get();
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the paused main looper by 100 ms. Without this, the dialog's
                // delayed layout post would never run and the view would stay missing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return dialog.findViewById(R.id.wave_resend_sure) != null;
            }
        });
    }

    @Test
    public void addFriendRequestReachesTheOtherWhoAcceptsItOnTheNewFriendScreen() {
        BundleHost.logIn(mAlice, "alice-sid");
        // Alice sends a request to bob from AddFriendActivity. The screen finishing is taken as
        // the sign that the request went out.
        ActivityController<AddFriendActivity> add = Robolectric.buildActivity(AddFriendActivity.class).setup();
        ((EditText) add.get().findViewById(R.id.wave_addfriend_edit)).setText(mBob);
        add.get().findViewById(R.id.wave_addfriend_save).performClick();
        final AddFriendActivity sent = add.get();
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.isFinishing();
            }
        });
        BundleHost.logOut();
        // Switching to bob on the same host: his login must sync exactly one pending friend
        // request.
        BundleHost.logIn(mBob, "bob-sid");
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WWServiceManager.getSysConversationService().getFriendReqCount() == 1;
            }
        });
        NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        RecyclerView list = ((AliRecyclerView) newFriends.findViewById(R.id.ww_base_list_recycler_view)).mRecyclerView;
        // Measuring and laying out at 480×2000 makes the recycler create its child views. The
        // accept button is taken from the last child row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View accept = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.button);
        accept.performClick();
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Acceptance must add each account to the other's contacts on the server. Bob's
                // side is polled first, and alice's is then asserted.
                return ImServer.getInstance().contactsOf(PREFIX + mBob).contains(PREFIX + mAlice);
            }
        });
        assertTrue(ImServer.getInstance().contactsOf(PREFIX + mAlice).contains(PREFIX + mBob));
    }

    /** The rows of the screen's list (its view model is the screen's own). */
    private static List<Object> messages(MessagesActivity screen) {
        try {
            // getViewModel is declared on ABaseActivity, not MessagesActivity, so it is looked up
            // there and opened by reflection. Any reflection failure fails the test as an
            // AssertionError.
            Method vm = ABaseActivity.class.getDeclaredMethod("getViewModel");
            vm.setAccessible(true);
            return ((MessageListVM) vm.invoke(screen)).getOBListField().get();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
