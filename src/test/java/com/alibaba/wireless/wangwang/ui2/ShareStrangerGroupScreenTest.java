/*
 * Drives three user flows end to end under Robolectric: forwarding a message into a chat through
 * the share screen, adding a stranger from the strangers screen, and creating a contact group and
 * then moving a friend into it. Each test seeds accounts and contacts on mServer in setUp and logs
 * in through BundleHost. It builds each activity from the intent the app itself starts, then polls
 * with BundleHost.waitFor until the server or the UI shows the action's effect. The random suffix
 * keeps each test's account names distinct from those of other runs.
 */
package com.alibaba.wireless.wangwang.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.detail.GroupModifyActivity;
import com.alibaba.wireless.wangwang.ui2.group.AddGroupActivity;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing into a chat, the strangers screen and the group screens as the program
 * reaches them, with BundleHost's host setup and the IM server stand-in seeded here.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareStrangerGroupScreenTest {

    /**
     * Server-side account ids are this prefix plus the short nick, while BundleHost.logIn is given
     * the short nick alone.
     */
    private static final String PREFIX = BundleHost.PREFIX;

    private final ImServer mServer = ImServer.getInstance();
    /**
     * Dashes are removed before cutting, so the ten characters are all hex digits; every account
     * name in one test instance shares this suffix.
     */
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String mAlice = "alice" + mSuffix;
    private final String mBob = "bob" + mSuffix;
    private final String mCarol = "carol" + mSuffix;

    @Before
    public void setUp() {
        BundleHost.start();
        // mServer comes from getInstance, so clearing it here drops whatever earlier tests left
        // before this test seeds its own accounts.
        mServer.clear();
        mServer.addAccount(PREFIX + mAlice, "2088021", "Alice", "alice-pw", "alice-sid");
        mServer.addAccount(PREFIX + mBob, "2088022", "Roberto", "bob-pw", "bob-sid");
        mServer.addAccount(PREFIX + mCarol, "2088023", "Carolina", "carol-pw", "carol-sid");
        // Only bob is seeded as alice's contact; carol stays a stranger unless a test adds her, as
        // the group test does at its start.
        mServer.addContact(PREFIX + mAlice, PREFIX + mBob, 0);
    }

    @After
    public void tearDown() {
        // the IM session ends with the test, so the next test class starts logged out
        BundleHost.logOut();
    }

    @Test
    public void sharingIntoAChatSendsTheMessageToTheChosenContact() {
        // Waiting until bob is in the local contact list means the share screen's list has him to
        // show.
        logInWithFriends(mBob);
        Message forwarded = new Message();
        forwarded.setContent("card of " + mCarol);
        ExecuteOriginalData data = new ExecuteOriginalData();
        data.model = forwarded;
        // A plain activity starts the share flow, so its shadow can report which intent
        // goShareByWW started.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // as the chat's long-click "forward" item does
        WWNavUtil.goShareByWW(chat, data);
        Intent started = shadowOf(chat).getNextStartedActivity();
        // The share activity's class is taken from the started intent's component, so the test
        // follows whichever screen goShareByWW chose.
        final Activity share = Robolectric.buildActivity(classOf(started), started).setup().get();

        // mRecyclerView is the list inside the AliRecyclerView wrapper; rows are searched in it.
        final RecyclerView list = ((AliRecyclerView) share.findViewById(R.id.contacts_listview)).mRecyclerView;
        // Contacts load asynchronously, so each poll lays the list out again and looks for the row
        // showing bob's display name.
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BundleHost.withText(BundleHost.layOut(list), "Roberto") != null;
            }
        });
        // The match is the text view itself, so clickable climbs to the ancestor that handles the
        // click.
        clickable(BundleHost.withText(list, "Roberto")).performClick();
        // Choosing a contact opens a confirm dialog, and only its sure button sends the forward.
        ShadowDialog.getLatestDialog().findViewById(R.id.wave_resend_sure).performClick();
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected entry has the form "recipient id: content", here bob's full id
                // followed by the card text about carol.
                return mServer.sentBy(PREFIX + mAlice).contains(PREFIX + mBob + ": card of " + mCarol);
            }
        });
    }

    @Test
    public void strangersScreenListsAStrangerAndAddsItOnce() {
        logInWithFriends(mBob);
        // a stranger is someone whose profile the account has loaded (a chat with them, say)
        WWServiceManager.getContactService().getUsersProfiles(Collections.singletonList(PREFIX + mCarol), null);
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !WWServiceManager.getContactService().getStrangerList().isEmpty();
            }
        });
        // The strangers screen is looked up by its action, so the assertNotNull fails if no
        // activity declares ACTION_STRANGER.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(WWActions.ACTION_STRANGER), 0);
        assertNotNull(screen);
        // setClassName makes the intent explicit, which classOf needs in order to load the
        // activity class.
        Intent intent = new Intent(WWActions.ACTION_STRANGER).setClassName(
                RuntimeEnvironment.getApplication(), screen.activityInfo.name);
        Activity strangers = Robolectric.buildActivity(classOf(intent), intent).setup().get();

        final RecyclerView list = ((AliRecyclerView) strangers.findViewById(R.id.ww_base_list_recycler_view)).mRecyclerView;
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BundleHost.withText(BundleHost.layOut(list), "Carolina") != null;
            }
        });
        // Carol is the only stranger loaded in this test, so the last laid-out row is taken as
        // hers.
        final TextView add = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.button);
        add.performClick();
        // The server can record the new contact before the row refreshes, so the two conditions
        // are awaited separately.
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mServer.hasContact(PREFIX + mAlice, PREFIX + mCarol);
            }
        });
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BundleHost.layOut(list);
                // The row is laid out again on each poll; a button that is no longer clickable
                // keeps the same stranger from being added twice.
                return !list.getChildAt(list.getChildCount() - 1).findViewById(R.id.button).isClickable();
            }
        });
        // After the add, the button shows the already-added title string instead of its add label.
        assertEquals(strangers.getString(R.string.Has_Add_Contact_Title_Text),
                ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void addGroupMakesAGroupOnTheServerAndGroupModifyMovesAFriendIntoIt() {
        // Carol becomes alice's contact before login, so both friends arrive in the contact list
        // synced at login.
        mServer.addContact(PREFIX + mAlice, PREFIX + mCarol, 0);
        logInWithFriends(mBob, mCarol);
        // GroupModifyActivity takes the contact's full id from the "id" extra.
        Intent forBob = new Intent().putExtra("id", PREFIX + mBob);
        GroupModifyActivity modify = Robolectric.buildActivity(GroupModifyActivity.class, forBob).setup().get();
        // The add button starts AddGroupActivity, which is built below from the started intent so
        // that any extras it carries reach it.
        modify.findViewById(R.id.wave_group_modify_add).performClick();
        Intent started = shadowOf(modify).getNextStartedActivity();
        final AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.wave_addfriend_edit)).setText("Family");
        add.findViewById(R.id.wave_addfriend_save).performClick();
        // Saving finishes AddGroupActivity, and waiting on isFinishing keeps the server from being
        // read before the group is made.
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // groupNamed gives the id of alice's group with that name, or null if none exists.
        final Long family = mServer.groupNamed(PREFIX + mAlice, "Family");
        assertNotNull(family);
        // Creating the group from bob's modify screen also places bob in it.
        assertEquals(family, mServer.groupOf(PREFIX + mAlice, PREFIX + mBob));

        Intent forCarol = new Intent().putExtra("id", PREFIX + mCarol);
        final GroupModifyActivity carol = Robolectric.buildActivity(GroupModifyActivity.class, forCarol).setup().get();
        ListView groups = (ListView) carol.findViewById(R.id.wave_group_modify_list);
        // -1 means not found; if the name appears more than once, the last position wins.
        int position = -1;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if ("Family".equals(groups.getAdapter().getItem(i))) {
                position = i;
            }
        }
        assertTrue("Family listed", position >= 0);
        // Clicking the group row moves carol into it and closes the screen, which the wait below
        // detects.
        shadowOf(groups).performItemClick(position);
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return carol.isFinishing();
            }
        });
        assertEquals(family, mServer.groupOf(PREFIX + mAlice, PREFIX + mCarol));
    }

    /** Alice logs in and her contact list (synced at the login) holds friends. */
    private void logInWithFriends(final String... friends) {
        // The poll returns true only once every named friend can be found in the contact service;
        // with no names it returns true at once.
        BundleHost.logIn(mAlice, "alice-sid");
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String friend : friends) {
                    if (WWServiceManager.getContactService().getUserByUserId(PREFIX + friend) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        // The component names an activity class of this app, so a class that cannot be loaded
        // fails the test as an assertion, not as an error.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View clickable(View view) {
        // Walks up the parents until it reaches a clickable view or a view whose parent is not a
        // View; if nothing clickable is found, the topmost view is returned.
        while (view.getParent() instanceof View && !view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

}
