/*
 * Seeds the IM server with Alice and with Bob, nicknamed Roberto, as her contact, and for the
 * tribe tests adds tribes of both; it then logs Alice in and drives screens built with
 * Robolectric. The friend detail screen deletes Bob once its dialog is confirmed. The search
 * screen finds Bob by part of his name and a conversation by a word of its message, or shows its
 * empty view. The tribe list shows its tribes, opens a tribe's chat and refreshes its letter
 * sections on resume. Results that come later, such as the login sync, server changes and list
 * layout, are awaited through BundleHost.waitFor, and tearDown logs out.
 */
package com.alibaba.wireless.wangwang.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.detail.FriendDetailActivity;
import com.alibaba.wireless.wangwang.ui2.search.AllSearchActivity;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The friend detail, the search and the tribe list as the program reaches them, with
 * the host's setup of BundleHost and the IM server stand-in seeded here.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTribeScreenTest {

    private static final String PREFIX = BundleHost.PREFIX;

    private final ImServer mServer = ImServer.getInstance();
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String mAlice = "alice" + mSuffix;
    /**
     * Bare names: the server and the contact ids put PREFIX in front, while BundleHost.logIn takes
     * the bare name.
     */
    private final String mBob = "bob" + mSuffix;

    @Before
    public void setUp() {
        BundleHost.start();
        mServer.clear();
        mServer.addAccount(PREFIX + mAlice, "2088011", "Alice", "alice-pw", "alice-sid");
        mServer.addAccount(PREFIX + mBob, "2088012", "Roberto", "bob-pw", "bob-sid");
        // Bob is Alice's contact from the start, so the contact sync at login brings him.
        mServer.addContact(PREFIX + mAlice, PREFIX + mBob, 0);
    }

    @After
    public void tearDown() {
        // the IM session ends with the test, so the next test class starts logged out
        BundleHost.logOut();
    }

    @Test
    public void friendDetailShowsTheContactAndDeletesIt() {
        logInWithBob();
        Intent intent = new Intent(WWActions.ACTION_USER_INFO);
        // The detail screen is opened by the action, with the prefixed contact id under the extra
        // id.
        intent.putExtra("id", PREFIX + mBob);
        final FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();

        // The name field shows the nick, Roberto, not the account name.
        assertEquals("Roberto", text(detail, R.id.wave_friend_name));

        detail.findViewById(R.id.wave_friend_delete).performClick();
        // The delete asks first; the positive button of the latest dialog confirms it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The delete is done once the server itself no longer holds Bob among Alice's
                // contacts.
                return !mServer.hasContact(PREFIX + mAlice, PREFIX + mBob);
            }
        });
        // After the delete, the screen finishes itself.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void searchFindsAContactByPartOfItsNameAndShowsTheEmptyViewForNoMatch() {
        logInWithBob();
        final AllSearchActivity search = Robolectric.buildActivity(AllSearchActivity.class).setup().get();

        ((TextView) search.findViewById(R.id.search_text)).setText(mBob.substring(1, 8));
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = BundleHost.withText(search.findViewById(R.id.ll_result), mBob);
                // Passes only when a row shows Bob's full name and the result panel is visible.
                return row != null && search.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE;
            }
        });

        ((TextView) search.findViewById(R.id.search_text)).setText("qqzzx");
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, search.findViewById(R.id.ll_result).getVisibility());
    }

    @Test
    public void searchFindsAConversationByAWordOfItsMessages() {
        // Both messages are sent before Alice logs in; the search must then find the first of them
        // by a single word.
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "see you at the harbour");
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "bring the nets");
        logInWithBob();
        final AllSearchActivity search = Robolectric.buildActivity(AllSearchActivity.class).setup().get();

        ((TextView) search.findViewById(R.id.search_text)).setText("harbour");
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BundleHost.withText(search.findViewById(R.id.ll_result), "see you at the harbour") != null;
            }
        });
    }

    @Test
    public void tribeListShowsTheTribesAndOpensOnesChat() {
        final Activity tribeList = openTribeList().get();
        View row = tribeRow(((AliRecyclerView) tribeList.findViewById(R.id.tribe_listview)).mRecyclerView, "Fishing");
        // The name is a TextView inside the row, so the loop walks up to the first clickable
        // ancestor and clicks that.
        while (row.getParent() != null && !row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent chat = shadowOf(tribeList).getNextStartedActivity();
        // The chat intent carries tribe 7001 as conversation id tribe7001, with the group-talk
        // flag set.
        assertEquals("tribe7001", chat.getStringExtra("conversationId"));
        assertTrue(chat.getBooleanExtra("isGroupTalking", false));
        WWTalkingActivity talking = Robolectric.buildActivity(WWTalkingActivity.class, chat).setup().get();
        // The chat screen starts from that intent and stays open.
        assertTrue(!talking.isFinishing());
    }

    @Test
    public void tribeListsLettersFollowAReload() {
        ActivityController<? extends Activity> controller = openTribeList();
        // a tribe joined meanwhile is listed when the screen comes back
        mServer.addTribe(7002, "Angling", PREFIX + mBob, PREFIX + mAlice);
        // Pausing and resuming reloads the list, which must then count 2 tribes.
        controller.pause().resume();
        waitForTribeCount(controller.get(), "共2个旺旺群");

        BaseContactsRecycleView list = (BaseContactsRecycleView) controller.get().findViewById(R.id.tribe_listview);
        // The sections follow the names' initials in order: Angling under A, Fishing under F.
        assertArrayEquals(new Object[] {"A", "F"}, list.getSectionIndexer().getSections());
    }

    /** Alice's tribe list, opened from a host page as the bundle opens it, once it shows Fishing. */
    private ActivityController<? extends Activity> openTribeList() {
        // The tribe exists before the login, so it is there when the list first loads.
        mServer.addTribe(7001, "Fishing", PREFIX + mBob, PREFIX + mAlice);
        BundleHost.logIn(mAlice, "alice-sid");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The bundle's navigation helper starts the tribe list; the started intent names the
        // class, which classOf loads to build the activity.
        WWNavUtil.goTribeList(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(started), started).setup();
        // Returns only after the footer shows one tribe, so callers find the list loaded.
        waitForTribeCount(controller.get(), "共1个旺旺群");
        return controller;
    }

    private static void waitForTribeCount(final Activity tribeList, final String count) {
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the count is in the list's footer, there only once the list has laid it out
                View shown = BundleHost.layOut(tribeList.findViewById(R.id.tribe_listview)).findViewById(R.id.contacts_num);
                return shown != null && count.equals(((TextView) shown).getText().toString());
            }
        });
    }

    /**
     * The list's row showing name, bound by the list's adapter as the list binds it (a row the
     * list hasn't drawn yet is bound all the same).
     */
    @SuppressWarnings("unchecked")
    private static View tribeRow(RecyclerView list, String name) {
        // Walks every adapter position, not just the rows on screen, binding each one into a fresh
        // holder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder;
            try {
                holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            } catch (IllegalStateException e) {
                // a header or footer: the list's own view, already in place
                continue;
            }
            adapter.bindViewHolder(holder, i);
            // Returns the matching text view, not the whole row, which is why the caller climbs to
            // the clickable parent.
            View found = BundleHost.withText(holder.itemView, name);
            if (found != null) {
                return found;
            }
        }
        // No position shows the name, so the test fails here.
        throw new AssertionError("no row shows " + name);
    }

    /** Alice logs in and her contact list (synced at the login) holds Bob. */
    private void logInWithBob() {
        BundleHost.logIn(mAlice, "alice-sid");
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The login has synced the contacts once Bob can be looked up by his prefixed id.
                return WWServiceManager.getContactService().getUserByUserId(PREFIX + mBob) != null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The started intent names its activity by class name; a class that cannot be loaded
            // fails the test as an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
