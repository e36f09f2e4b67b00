/*
 * Starts the bundle the way the example host does, from its data file and a random ten-character
 * suffix, then opens screens the host can reach and checks them against the in-process IM server.
 * setUp drains the starts the login recorded, so getNextStartedActivity in a test returns only
 * what that test triggered. Tests poll with ExampleHost.waitFor and a ten-second limit, and lay
 * views out with BundleHost.layOut before searching them by text.
 */
package com.alibaba.wireless.wangwang.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.tribeinfo.TribeInfoUtilActivity;
import com.alibaba.mobileim.tribeinfo.TribeInfoUtils;
import com.alibaba.mobileim.tribeinfo.ui.CreateRoomActivity;
import com.alibaba.mobileim.tribeinfo.ui.contact.TribeContactsActivity;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.implementx.SelectFriendsActivity;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.ui2.group.FriendGroupActivity;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens opened from the example host's start, with only the host's setup: a member
 * of its own for each test, the host's services, pages and the support plug-in's picker.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStartScreensTest {

    private static final String PREFIX = ExampleHost.PREFIX;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ImServer mServer = ImServer.getInstance();
    /**
     * Loaded again for each test; user, friend, messages and tribe come from it.
     */
    private ExampleHost.Data mData;
    /**
     * The bundle instance startFor returns; the chat test starts its page through it.
     */
    private WWImpl mWW;

    @Before
    public void setUp() throws Exception {
        mData = ExampleHost.Data.load(ExampleHost.DATA_FILE);
        mWW = BundleHost.startFor(mData, UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        // The loop has no body: each call removes one recorded start, until none remain.
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // forget what the login started
        }
    }

    /**
     * The logged-in user's id as the server knows it.
     */
    private String me() {
        return PREFIX + mData.user.loginId;
    }

    @Test
    public void chatOpensWithTheHostsServices() {
        // The start comes from mApp, so its intent is read from the application's shadow.
        mWW.startWWPage(mApp, PREFIX + mData.friend.loginId, 2);
        Intent started = shadowOf(mApp).getNextStartedActivity();
        WWTalkingActivity chat = Robolectric.buildActivity(WWTalkingActivity.class, started).setup().get();
        // The data file's last message must show in the chat's history before the send.
        String last = mData.messages.get(mData.messages.size() - 1).text;
        assertTrue(ExampleHost.waitFor(() -> BundleHost.withText(BundleHost.layOut(chat.getWindow().getDecorView()), last) != null, 10000));
        ((EditText) chat.findViewById(R.id.talking_edit_text)).setText("See you then");
        chat.findViewById(R.id.talking_send_text).performClick();
        assertTrue(ExampleHost.waitFor(() -> BundleHost.withText(BundleHost.layOut(chat.getWindow().getDecorView()), "See you then") != null, 10000));
    }

    @Test
    public void friendGroupScreenListsTheGroupsWithTheirFriends() {
        // Group 7 exists on the server with the friend in it before the screen opens.
        mServer.addContactGroup(me(), 7, "Suppliers");
        mServer.addContact(me(), PREFIX + mData.friend.loginId, 7);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WWNavUtil.goFriendGroup(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        // Resolving the intent checks that the helper targets FriendGroupActivity.
        assertEquals(FriendGroupActivity.class.getName(),
                mApp.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        FriendGroupActivity screen = Robolectric.buildActivity(FriendGroupActivity.class, started).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.wave_friend_group_list);
        assertTrue(ExampleHost.waitFor(() -> BundleHost.withText(BundleHost.layOut(list), mData.friend.nick) != null, 10000));
        // The list was laid out during the wait, so the group header is searched without another
        // layout.
        assertNotNull(BundleHost.withText(list, "Suppliers"));

        View friend = BundleHost.withText(list, mData.friend.nick);
        list.performItemClick(friend, list.getPositionForView(friend), 0);
        // Tapping the friend starts a screen whose id extra is the friend's prefixed id.
        assertEquals(PREFIX + mData.friend.loginId, shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void roomOfTwoPickedContactsIsMadeOnTheServer() {
        String friend = PREFIX + mData.friend.loginId;
        // Built from the user's login id with a c in front, so carol's id differs from the user's.
        String carol = PREFIX + "c" + mData.user.loginId;
        mServer.addAccount(carol, "1003", "Carol", "pw", "tk");
        mServer.addContact(me(), carol, 0);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TribeInfoUtils.showCreateRoom(home, null, userContext());
        TribeInfoUtilActivity util = Robolectric.buildActivity(TribeInfoUtilActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        Intent pick = shadowOf(util).getNextStartedActivityForResult().intent;
        SelectFriendsActivity picker = Robolectric.buildActivity(SelectFriendsActivity.class, pick).setup().get();
        ListView friends = (ListView) picker.findViewById(android.R.id.list);
        // Two candidates: the friend and carol.
        assertTrue(ExampleHost.waitFor(() -> friends.getAdapter().getCount() == 2, 10000));
        BundleHost.layOut(friends);
        for (int i = 0; i < 2; i++) {
            friends.performItemClick(friends.getChildAt(i), i, i);
        }
        picker.findViewById(android.R.id.button1).performClick();
        // Robolectric does not pass results between separately built activities, so the picker's
        // result is handed to util by hand.
        shadowOf(util).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        CreateRoomActivity create = Robolectric.buildActivity(CreateRoomActivity.class,
                shadowOf(util).getNextStartedActivity()).setup().get();
        String name = "Room " + mData.user.loginId;
        ((EditText) create.findViewById(com.alibaba.sdk.android.tribe.R.id.aliwx_tribe_name)).setText(name);
        create.findViewById(com.alibaba.sdk.android.tribe.R.id.aliwx_create_button).performClick();
        // The wait's result is not checked; the equality below fails if the room never appears.
        ExampleHost.waitFor(() -> mServer.tribeMembers(name) != null, 10000);
        // The creator joins the room along with both picked contacts.
        assertEquals(new HashSet<String>(Arrays.asList(me(), friend, carol)), mServer.tribeMembers(name));
    }

    @Test
    public void tribeListShowsItsTribesRows() {
        Intent intent = new Intent(mApp, TribeContactsActivity.class);
        intent.putExtra("user_context", userContext());
        TribeContactsActivity screen = Robolectric.buildActivity(TribeContactsActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(com.alibaba.sdk.android.tribe.R.id.aliwx_tribe_list);
        assertTrue(ExampleHost.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
        // Row 0 is built through the adapter directly instead of from a laid-out list.
        assertNotNull(BundleHost.withText(list.getAdapter().getView(0, null, list), mData.tribe.name));
    }

    private UserContext userContext() {
        // The bundle's IM core supplies the user context the tribe screens take.
        return TSYKit.getInstance().getIMCore().getUserContext();
    }
}
