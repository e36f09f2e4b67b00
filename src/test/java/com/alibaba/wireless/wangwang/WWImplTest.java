package com.alibaba.wireless.wangwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.tcms.mipush.MiPushConstants;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.host.HostPageActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.ApiGateway;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.db.WXContactsConstract;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.home.WWContactActivity;
import com.alibaba.wireless.wangwang.ui2.home.WWHomeActivity;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * WWImpl as the host calls it, with the example host's setup: a member of its own for each test
 * (the host's member switch logs the bundle's IM account in again).
 */
@RunWith(RobolectricTestRunner.class)
public class WWImplTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ExampleHost.Data mData;
    private WWImpl mWW;

    @Before
    public void setUp() throws Exception {
        mData = ExampleHost.Data.load(ExampleHost.DATA_FILE);
        mWW = BundleHost.startFor(mData, UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // forget what the login started
        }
    }

    @Test
    public void initRegistersTablesAndTheMemberLoginLogsTheImAccountIn() {
        assertTrue(WXAliContext.isLogin());
        assertEquals(ExampleHost.PREFIX + mData.user.loginId,
                com.alibaba.wireless.wangwang.service2.TSYKit.getInstance().getIMCore().getLongLoginUserId());
        Uri table = Uri.parse("content://" + DBProvider.DB_PROVIDER_AUTHORITY + "/"
                + WXContactsConstract.PhoneContacts.TABLE_NAME);
        try (Cursor c = mApp.getContentResolver().query(table, null, null, null, null)) {
            assertNotNull(c);
        }
    }

    @Test
    public void afterLoginTheContactsScreenListsTheFriendsNickAndItsChatShowsItWithNoStrangerPrompt() {
        String nick = mData.friend.nick;
        // no pull: the login's sync fills the list
        Activity contacts = Robolectric.buildActivity(WWContactActivity.class).setup().get();
        assertTrue(ExampleHost.waitFor(() -> texts(contacts).contains(nick), 5000));

        FragmentActivity home = ExampleHost.showHome(mWW);
        View name = BundleHost.withText(home.getWindow().getDecorView(), nick);
        while (!name.isClickable()) {
            name = (View) name.getParent();
        }
        name.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(WWTalkingActivity.class, started).setup().get();
        ExampleHost.settle(500);
        List<String> shown = texts(chat);
        assertTrue(shown.toString(), shown.contains(nick));
        assertFalse(shown.toString(), shown.contains("加为好友"));

        // the row of a sent message loads the account's own profile: the account is no stranger
        ((EditText) chat.findViewById(R.id.talking_edit_text)).setText("see you");
        chat.findViewById(R.id.talking_send_text).performClick();
        ExampleHost.settle(1000);
        String self = ExampleHost.PREFIX + mData.user.loginId;
        assertFalse(WWServiceManager.getContactService().getStrangerList().stream()
                .anyMatch(stranger -> self.equals(stranger.getFullUserId())));
    }

    private static List<String> texts(Activity activity) {
        return ExampleHost.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void startWWPageOpensEachPagesScreen() {
        assertEquals(WWTalkingActivity.class.getName(), open(2, "cnalichnbob").activityInfo.name);
        assertEquals("cnalichnbob", mLast.getStringExtra("conversationId"));
        assertEquals(HostPageActivity.class.getName(), open(3, null).activityInfo.name);
        assertEquals(HostPageActivity.class.getName(), open(4, "5001").activityInfo.name);
        assertEquals("5001", mLast.getStringExtra("id"));
        open(5, "cnalichnbob");
        assertEquals(WWActions.ACTION_USER_INFO, mLast.getAction());
        assertEquals("cnalichnbob", mLast.getStringExtra("id"));
        assertEquals(WWHomeActivity.class.getName(), open(1, null).activityInfo.name);
    }

    @Test
    public void startWWPageWithoutAMemberGoesToTheHostLoginFirst() {
        AliMemberHelper.getService().onMemberLogout();
        mWW.startWWPage(mApp, "cnalichnbob", 2);
        assertNull(shadowOf(mApp).getNextStartedActivity());

        AliMemberHelper.getService().onMemberLogin(mData.user.loginId, mData.user.userId,
                mData.user.memberId, mData.user.sid);
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WWActions.ACTION_TALKING, started.getAction());
        assertEquals("cnalichnbob", started.getStringExtra("conversationId"));
    }

    @Test
    public void aChatUrlGivenToTheHostNavOpensTheChat() {
        Nav.from(mApp).to(Uri.parse("https://wangwang.m.1688.com/chat/?clientid=bob"));
        ExampleHost.waitFor(() -> peek() != null, 5000);
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WWActions.ACTION_TALKING, started.getAction());
        assertTrue(started.getStringExtra("conversationId").endsWith("bob"));
        // the URL is still the intent's data: the chat screen answers it and shows the chat
        assertEquals(WWTalkingActivity.class.getName(), mApp.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        ActivityController<WWTalkingActivity> open = Robolectric.buildActivity(WWTalkingActivity.class, started).setup();
        String latest = mData.messages.get(mData.messages.size() - 1).text;
        assertTrue(ExampleHost.waitFor(() -> open.get().getDataList().stream().anyMatch(m -> m.getMessageModel() != null
                && latest.equals(m.getMessageModel().getContent())), 5000));
        // the user leaves the chat (an open chat keeps new messages from being notified)
        open.pause().stop().destroy();
    }

    @Test
    public void aPushNotificationsTapOpensTheHostAppsHome() {
        Intent tap = new Intent(MiPushConstants.MI_PUSH_ACTION);
        tap.putExtra(MiPushConstants.MI_PUSH_TYPE, MiPushConstants.MI_PUSH_NOTIFICATION_CLICK_TYPE);
        tap.putExtra(MiPushConstants.MI_PUSH_DATA, new MiPushMessage("new message", new HashMap<String, String>()));
        mApp.sendBroadcast(tap);
        ExampleHost.settle(50);
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ExampleHost.HomeHostActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void sendMessageSendsATextToAUserAndToATribe() {
        assertEquals("0", send(ExampleHost.PREFIX + "bob", "samples are ready", false));
        assertEquals("0", send(String.valueOf(mData.tribe.id), "new prices attached", true));

        List<String> sent = ImServer.getInstance().sentBy(ExampleHost.PREFIX + mData.user.loginId);
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).endsWith("bob: samples are ready"));
        assertEquals("tribe " + mData.tribe.id + ": new prices attached", sent.get(1));
    }

    @Test
    public void aSendMessageUrlGivenToTheHostNavSendsToTheChildAccountServingTheContact() {
        ImServer server = ImServer.getInstance();
        String friend = ExampleHost.PREFIX + mData.friend.loginId;
        server.addAccount(friend + "sales", "1003", "Sales", "pw", "tk");
        server.setChildAccounts(friend, friend + "sales");
        Nav.from(mApp).to(Uri.parse("http://wangwang.m.1688.com/chat?clientid=" + mData.friend.loginId
                + "&businessID=sendMessage&message=hello"));
        String user = ExampleHost.PREFIX + mData.user.loginId;
        assertTrue(ExampleHost.waitFor(() -> !server.sentBy(user).isEmpty(), 5000));
        assertEquals(friend + "sales: hello", server.sentBy(user).get(0));
    }

    @Test
    public void unreadCountsFollowTheMessagesAndConversationMarkReaded() {
        int unread = mData.messages.size() + mData.tribeMessages.size();
        assertTrue(ExampleHost.waitFor(() -> mWW.getNoRedPointNum() == unread, 5000));
        assertEquals(0, mWW.getRedPointNum());

        mWW.conversationMarkReaded(ExampleHost.PREFIX + "bob");
        assertTrue(ExampleHost.waitFor(() -> mWW.getNoRedPointNum() == mData.tribeMessages.size(), 5000));
        mWW.conversationMarkReaded("tribe" + mData.tribe.id);
        assertTrue(ExampleHost.waitFor(() -> mWW.getNoRedPointNum() == 0, 5000));
    }

    @Test
    public void theHomeScreenListsTheTribesConversationHeldUntilLoginBesideTheFriends() {
        List<String> texts = ExampleHost.texts(ExampleHost.showHome(mWW).getWindow().getDecorView());
        String tribeLatest = mData.tribeMessages.get(mData.tribeMessages.size() - 1).text;
        String friendLatest = mData.messages.get(mData.messages.size() - 1).text;
        // a row shows the name, the time, the latest message and the unread count
        assertTrue(texts.toString(), texts.contains(tribeLatest) && texts.contains(friendLatest));
        assertTrue(texts.toString(), texts.contains(mData.tribe.name));
        assertEquals(String.valueOf(mData.tribeMessages.size()), texts.get(texts.indexOf(tribeLatest) + 1));
        assertEquals(String.valueOf(mData.messages.size()), texts.get(texts.indexOf(friendLatest) + 1));
    }

    @Test
    public void isUserOpenWinPortAndRequestInfoAnswerFromTheGatewayAndAnErrorReachesTheCallback() {
        assertEquals(Integer.valueOf(-1), winPort());
        ApiGateway.getInstance().addRecord(WINPORT_API, "1.0", "{\"dataModel\":{\"userType\":\"master\"}}");
        assertEquals(Integer.valueOf(1), winPort());
        ApiGateway.getInstance().addRecord(WINPORT_API, "1.0", "{\"dataModel\":{\"userType\":\"sub\"}}");
        assertEquals(Integer.valueOf(2), winPort());

        final NetResult[] info = new NetResult[1];
        mWW.requestInfo(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                info[0] = result;
            }

            @Override
            public void onProgress(String desc, int size, int total) {
            }
        });
        ExampleHost.waitFor(() -> info[0] != null, 5000);
        assertTrue(info[0].isApiSuccess());
    }

    @Test
    public void settersStoreWhatTheBundlesReadersRead() {
        WXDataPreferences prefs = WXDataPreferences.getInstance(mApp);
        mWW.setAccountHeadUrl("cnalichnbob", "http://img.example/bob.png");
        assertEquals("http://img.example/bob.png", prefs.getAccountHeadUrl("cnalichnbob"));

        Map<String, Boolean> params = new HashMap<String, Boolean>();
        params.put("showGoods", true);
        params.put("", true);
        params.put("showTrade", null);
        mWW.setBusinessParams(params);
        assertEquals(true, SharePreferenceHelper.getValueWithKey(mApp, "showGoods", false));
        assertEquals(false, SharePreferenceHelper.getValueWithKey(mApp, "", false));
        assertEquals(false, SharePreferenceHelper.getValueWithKey(mApp, "showTrade", false));

        mWW.setReceiveAnonym(true);
        assertTrue(WXAliContext.getInstance().isReceiveAnonym());

        prefs.setIfTipWhenNewMsg(mData.user.loginId, false);
        assertEquals(false, mWW.getIfTipWhenNewMsg());
        prefs.setIfTipWhenNewMsg(mData.user.loginId, true);
        assertEquals(true, mWW.getIfTipWhenNewMsg());
    }

    private static final String WINPORT_API = "mtop.1688.wbc.wwcompanyinfoservice.queryWinportInfo";

    private Integer winPort() {
        final Integer[] result = new Integer[1];
        mWW.isUserOpenWinPort(new CommonCallBack<Integer>() {
            @Override
            public void onSuccess(Integer r) {
                result[0] = r;
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = -100 - code;
            }
        });
        ExampleHost.waitFor(() -> result[0] != null, 5000);
        return result[0];
    }

    /** Sends through WWImpl and returns what its callback got ("0", or "fail <code>"). */
    private String send(String target, String text, boolean tribe) {
        final String[] result = new String[1];
        mWW.sendMessage(mApp, target, 0, text, tribe, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String r) {
                result[0] = r;
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = "fail " + code;
            }
        });
        ExampleHost.waitFor(() -> result[0] != null, 5000);
        return result[0];
    }

    private Intent mLast;

    private Intent peek() {
        return shadowOf(mApp).peekNextStartedActivity();
    }

    /** Starts the page and returns the activity that answers the intent started. */
    private ResolveInfo open(int pageId, String cid) {
        mWW.startWWPage(mApp, cid, pageId);
        ExampleHost.settle(50);
        mLast = shadowOf(mApp).getNextStartedActivity();
        assertNotNull("page " + pageId, mLast);
        return mApp.getPackageManager().resolveActivity(mLast, 0);
    }
}
