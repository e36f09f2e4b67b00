package com.alibaba.wireless.wangwang.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.net.ApiGateway;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.msg.constant.Constants;
import com.alibaba.wireless.wangwang.msg.ui.DistributeActivity;
import com.alibaba.wireless.wangwang.ui2.newfriend.MobileContactActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The mobile contacts, distribute, QR and egg shell screens (the PC-login
 * setting is PcLoginTest's), started by class as the host starts them, with BundleHost's setup and the IM server and
 * gateway stand-ins seeded here.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAndContactScreenTest {

    /**
     * The same prefix the server's account ids carry; screens show the bare names.
     */
    private static final String PREFIX = BundleHost.PREFIX;

    private final ImServer mServer = ImServer.getInstance();
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String mAlice = "alice" + mSuffix;
    private final String mBob = "bob" + mSuffix;

    @Before
    public void setUp() {
        BundleHost.start();
        mServer.clear();
        // Gateway records from earlier tests would otherwise answer calls this test makes.
        ApiGateway.getInstance().clear();
        mServer.addAccount(PREFIX + mAlice, "2088021", "Alice", "alice-pw", "alice-sid");
    }

    @After
    public void tearDown() {
        ApiGateway.getInstance().clear();
        // the QR test's recording image service would stay for the next test class
        ExampleHost.registerServices();
        BundleHost.logOut();
    }

    @Test
    public void mobileContactsAreMatchedWithAccounts() {
        BundleHost.logIn(mAlice, "alice-sid");
        // PhoneBook is served under the contacts authority, and READ_CONTACTS is granted, so the
        // screen can read the fake phone book.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The match reply has one record, for 13800000001: the phone book's first number with its
        // country code, spaces and dashes removed.
        ApiGateway.getInstance().addRecord("mtop.1688.wangwang.mobilecontact.match", "1.0",
                "[{\"mobile\":\"13800000001\",\"cbuLoginId\":\"zhoubo\",\"commonUse\":1}]");

        final Activity screen = Robolectric.buildActivity(MobileContactActivity.class).setup().get();

        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is laid out on each poll so rows exist for the search. The expected
                // label is the contact's name with a suffix for the matched account.
                return BundleHost.withText(BundleHost.layOut(screen.findViewById(R.id.tribe_listview)), "Zhou Bo（最近使用）") != null;
            }
        });
        assertNotNull(BundleHost.withText(screen.findViewById(R.id.tribe_listview), "13800000001"));
        // The unmatched contact must not be listed.
        assertEquals(null, BundleHost.withText(screen.findViewById(R.id.tribe_listview), "Nobody"));
    }

    @Test
    public void distributeShowsAChannelsSettingsAndASwitchSendsItsRequest() {
        BundleHost.logIn(mAlice, "alice-sid");
        ApiGateway gateway = ApiGateway.getInstance();
        // The info record only answers a request whose channelId is c1, the same id the screen's
        // intent carries.
        gateway.addRecord(INFO_API, "1.0", params("channelId", "c1"), distributeInfo("Price news", false));
        Map<String, String> turnOn = params("channelId", "c1");
        turnOn.put("key", "drop");
        turnOn.put("status", "true");
        // The switch record only matches a request turning "drop" on, so the click must send key
        // and status as recorded.
        gateway.addRecord("mtop.ali.ww.getdistributeswitch", "1.0", turnOn, "{}");
        Intent intent = new Intent().putExtra(Constants.INTENT_CHANNEL_ID, "c1").putExtra(Constants.INTENT_CHANNEL_NAME, "Prices");
        final Activity screen = Robolectric.buildActivity(DistributeActivity.class, intent).setup().get();

        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Price news".equals(text(screen, R.id.darwin_distribute_desc));
            }
        });
        final View list = screen.findViewById(R.id.darwin_distribute_switch_list);
        assertNotNull(BundleHost.withText(list, "Price drop"));
        Switch drop = (Switch) list.findViewById(R.id.darwin_distribute_item_switch);
        assertTrue(!drop.isChecked());

        // the server now holds the switch on; the screen reads it again once the switch is answered
        gateway.addRecord(INFO_API, "1.0", params("channelId", "c1"), distributeInfo("Price news, on", true));
        drop.performClick();
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Price news, on".equals(text(screen, R.id.darwin_distribute_desc));
            }
        });
        // The switch is looked up again because the list may rebuild its rows after the reload.
        assertTrue(((Switch) list.findViewById(R.id.darwin_distribute_item_switch)).isChecked());
        // No toast at all may have appeared, failure or otherwise.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrShowsTheAccountsCode() {
        final Map<View, String> bound = new HashMap<View, String>();
        // A recording image service maps each ImageView to the URL bound to it, so the QR image's
        // URL can be read back.
        ServiceManager.register(ImageService.class, new ImageService() {
            @Override
            public void bindImage(ImageView view, String url, int width, int height) {
                bound.put(view, url);
            }
        });
        BundleHost.logIn(mAlice, "alice-sid");
        // A plain Activity stands in for the host screen that calls goQrActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WWNavUtil.goQrActivity(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        QrActivity qr = Robolectric.buildActivity(QrActivity.class, started).setup().get();

        assertEquals(mAlice, text(qr, R.id.profile_nick));
        // The code's content travels in the image URL's "text" query parameter. It is decoded and
        // must end with the account's detail link.
        String code = Uri.decode(Uri.parse(bound.get(qr.findViewById(R.id.profile_qr))).getQueryParameter("text"));
        assertTrue(code, code.endsWith("detail.html?id=" + mAlice));
    }

    @Test
    public void eggShellButtonsListTheContactsAndTribes() {
        mServer.addAccount(PREFIX + mBob, "2088022", "Bob", "bob-pw", "bob-sid");
        mServer.addContact(PREFIX + mAlice, PREFIX + mBob, 0);
        // Bob is alice's contact and both are in tribe 7101, all before alice logs in, so the
        // login sync brings them.
        mServer.addTribe(7101, "Anglers", PREFIX + mBob, PREFIX + mAlice);
        // the login syncs the contacts and the tribes
        BundleHost.logIn(mAlice, "alice-sid");
        final Activity shell = Robolectric.buildActivity(WWEggShellActivity.class).setup().get();

        assertEquals(mBob, clickUntilShown(shell, "联系人列表", mBob));
        assertEquals("Anglers", clickUntilShown(shell, "群列表", "Anglers"));
    }

    /** Clicks the button until the screen's text shows expected (the lists load after login). */
    private static String clickUntilShown(final Activity screen, final String button, final String expected) {
        // The lists may still be loading, so each poll clicks the button again and compares the
        // output text.
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BundleHost.withText(screen.findViewById(android.R.id.content), button).performClick();
                return expected.equals(text(screen, R.id.text_view));
            }
        });
        return text(screen, R.id.text_view);
    }

    private static final String INFO_API = "mtop.ali.ww.getdistributeinfo";

    /**
     * Builds the distribute-info reply for channel c1 with one "drop" switch whose status is
     * dropOn.
     */
    private static String distributeInfo(String description, boolean dropOn) {
        return "{\"subAndNoticeInfo\":{\"id\":\"c1\",\"subscribeStatus\":true,\"canCancelSubscribe\":true,"
                + "\"description\":\"" + description + "\",\"switchList\":[{\"key\":\"drop\","
                + "\"label\":\"Price drop\",\"canSet\":true,\"status\":" + dropOn + ",\"tips\":\"\"}]}}";
    }

    private static Map<String, String> params(String name, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(name, value);
        return params;
    }

    /**
     * Assumes the id names a TextView in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The phone book: two numbers, one of which has an account. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same two rows, whatever the URI or selection. Each row has
            // two values, so the projection must name two columns: a name, then a number.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"Zhou Bo", "+86 138-0000-0001"});
            cursor.addRow(new Object[] {"Nobody", "139 0000 0002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported; they change nothing and report nothing done.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

}
