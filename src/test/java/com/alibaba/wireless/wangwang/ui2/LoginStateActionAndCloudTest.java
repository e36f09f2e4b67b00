/*
 * Drives the wangwang bundle, started from the example host under Robolectric, through three
 * flows: the home screen following a member logout and another member's login, an auto-reply
 * template card whose action opens a new chat, and a cloud-history password that gates older
 * messages. Each test gets a fresh host from BundleHost.startFor with the shared data file and a
 * random id. tearDown logs the member out and waits for WXAliContext to report no login, so each
 * test starts logged in as the data file's user. Messages are seeded through the ImServer
 * singleton, and since delivery and UI updates arrive asynchronously, assertions poll with
 * ExampleHost.waitFor.
 */
package com.alibaba.wireless.wangwang.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.talking.CloudMessageAuthActivity;
import com.alibaba.wireless.wangwang.ui2.talking.TalkingAliRecycleView;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;

import java.lang.reflect.Field;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From the example host's start: the open home screen follows the host's logout and
 * the next member's login; an auto-reply card's action opens the chat it names; the cloud
 * history behind a password asks for it before older messages load.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateActionAndCloudTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Ten hex characters from a dash-free UUID keep ids built from it, such as "c" + mId, distinct
     * between tests that share the singleton server.
     */
    private final String mId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private ExampleHost.Data mData;
    private WWImpl mWW;

    @Before
    public void setUp() throws Exception {
        mData = ExampleHost.Data.load(ExampleHost.DATA_FILE);
        // mWW is the bundle instance the home screen is later shown from.
        mWW = BundleHost.startFor(mData, mId);
    }

    @After
    public void tearDown() {
        AliMemberHelper.getService().onMemberLogout();
        // The wait's result isn't asserted, so a slow logout doesn't fail the test that just ran.
        ExampleHost.waitFor(() -> !WXAliContext.isLogin(), 5000);
    }

    @Test
    public void openHomeScreenFollowsALogoutAndTheNextMembersLogin() {
        FragmentActivity home = ExampleHost.showHome(mWW);
        // The last seeded message in the data file should be visible on the home list while the
        // original member is logged in.
        String bobsLast = mData.messages.get(mData.messages.size() - 1).text;
        assertTrue(ExampleHost.waitFor(() -> shows(home, "在线") && shows(home, bobsLast), 5000));

        AliMemberHelper.getService().onMemberLogout();
        // After logout, both the status text and the previous member's last message must leave the
        // window within 5 s.
        assertTrue(ExampleHost.waitFor(() -> !shows(home, "在线") && !shows(home, bobsLast), 5000));

        String carol = "c" + mId;
        // Carol is registered and given a message from the data file's friend before she logs in,
        // so her home list has something to show. The sid passed here matches the one given to
        // onMemberLogin below.
        ImServer.getInstance().addAccount(ExampleHost.PREFIX + carol, "1003", "Carol", "pw", "sid-" + carol);
        ImServer.getInstance().sendMessage(ExampleHost.PREFIX + mData.friend.loginId, ExampleHost.PREFIX + carol, "hi carol");
        AliMemberHelper.getService().onMemberLogin(carol, "1003", "b2b-" + carol, "sid-" + carol);
        // The new login gets a longer 10 s timeout, since it has to sync before the list shows her
        // message.
        assertTrue(ExampleHost.waitFor(() -> shows(home, "在线") && shows(home, "hi carol"), 10000));
        // The previous member's message must not come back with the new member's list.
        assertFalse(shows(home, bobsLast));
    }

    @Test
    public void anAutoReplyCardsTalkActionOpensTheChat() throws Exception {
        String bob = ExampleHost.PREFIX + mData.friend.loginId;
        String carol = ExampleHost.PREFIX + "c" + mId;
        // The card's only action item carries a talk link whose longid is carol's prefixed id;
        // clicking it should start a chat with exactly that id.
        JSONObject item = new JSONObject().put("label", "Ask Carol")
                .put("action", new JSONArray().put("wangx://p2pconversation/talk?longid=" + carol));
        // a card's notice shows its header's summary
        String card = new JSONObject().put("tmpid", TemplateMessage.TMPID_CLOUD_AUTO_REPLY).put("header", new JSONObject().put("summary", "Auto reply"))
                .put("tmp", new JSONObject().put("alist", new JSONArray().put(item)).toString()).toString();
        // The card goes from bob to the user with the IM_TEMPLATE sub type. Its "tmp" value is
        // itself a JSON string nested inside the outer JSON.
        ImServer.getInstance().sendMessage(bob, ExampleHost.PREFIX + mData.user.loginId, card,
                WXConstant.SUB_MSG_TYPE.IM_TEMPLATE);
        WWTalkingActivity chat = openChat(bob);
        assertTrue(ExampleHost.waitFor(() -> chat.getDataList().stream()
                .anyMatch(m -> m.getMessageModel() instanceof TemplateMessage), 5000));
        // A short settle lets a second delivery of the same card arrive before the rows are
        // counted.
        ExampleHost.settle(200);
        // the card shows once, whether the chat's own load or the push brought it first
        assertEquals(1, chat.getDataList().stream().filter(m -> m.getMessageModel() instanceof TemplateMessage).count());

        // layOut forces a layout so the recycler has child rows for withText to search for the
        // action's label.
        RecyclerView list = ((TalkingAliRecycleView) chat.findViewById(R.id.message_recycle_view)).getmRecyclerView();
        BundleHost.withText(BundleHost.layOut(list), "Ask Carol").performClick();
        ExampleHost.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null, 5000);
        // getNextStartedActivity consumes the intent that peek only checked for.
        Intent talk = shadowOf(chat).getNextStartedActivity();
        assertEquals(carol, talk.getStringExtra("conversationId"));
        // Resolving through the package manager shows that the talk link was turned into an intent
        // for the chat screen, not merely that some intent was fired.
        assertEquals(WWTalkingActivity.class.getName(), mApp.getPackageManager().resolveActivity(talk, 0).activityInfo.name);
        // The chat built from that intent must stay open, so the conversationId it carries is
        // accepted.
        assertFalse(Robolectric.buildActivity(WWTalkingActivity.class, talk).setup().get().isFinishing());
    }

    @Test
    public void aWrongCloudPasswordKeepsThePromptOpenAndTheRightOneLetsOlderMessagesLoad() throws Exception {
        String alice = ExampleHost.PREFIX + mData.user.loginId;
        // a chat held only by the server: alice's messages to carol
        String carol = ExampleHost.PREFIX + "c" + mId;
        // Carol exists only on the server. Alice's 25 messages to her are "old 0" through "old
        // 24".
        ImServer.getInstance().addAccount(carol, "1003", "Carol", "pw", "tk");
        for (int i = 0; i < 25; i++) {
            ImServer.getInstance().sendMessage(alice, carol, "old " + i);
        }
        // the password is set before the chat opens: the latest page still shows, older ones ask
        ImServer.getInstance().setCloudPassword(alice, "secret");
        WWTalkingActivity chat = openChat(carol);
        // The first page holds the newest message but not the oldest, so one page holds fewer than
        // 25 messages.
        assertTrue(ExampleHost.waitFor(() -> holds(chat, "old 24"), 5000));
        assertFalse(holds(chat, "old 0"));

        // With a cloud password set, asking for older messages starts CloudMessageAuthActivity for
        // a result instead of loading them.
        pullDown(chat);
        ExampleHost.waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null, 5000);
        Intent prompt = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(CloudMessageAuthActivity.class.getName(), prompt.getComponent().getClassName());
        // Robolectric doesn't launch started activities, so the prompt is built from the captured
        // intent.
        CloudMessageAuthActivity auth = Robolectric.buildActivity(CloudMessageAuthActivity.class, prompt).setup().get();
        EditText password = (EditText) auth.findViewById(R.id.wave_resend_content);
        password.setText("wrong");
        auth.findViewById(R.id.wave_resend_sure).performClick();
        // A wrong password must raise the error toast and leave the prompt open for another try.
        assertTrue(ExampleHost.waitFor(() -> "密码输入错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(auth.isFinishing());

        password.setText("secret");
        auth.findViewById(R.id.wave_resend_sure).performClick();
        // The right password finishes the prompt. Its result is never delivered back to the chat,
        // so the second pull must succeed from the server's state alone.
        assertTrue(ExampleHost.waitFor(auth::isFinishing, 5000));
        pullDown(chat);
        assertTrue(ExampleHost.waitFor(() -> holds(chat, "old 0"), 5000));
    }

    /**
     * Rows without a message model are skipped, and content must match exactly.
     */
    private static boolean holds(WWTalkingActivity chat, String content) {
        return chat.getDataList().stream()
                .anyMatch(m -> m.getMessageModel() != null && content.equals(m.getMessageModel().getContent()));
    }

    /** The user pulls the chat's list down for older messages. */
    private static void pullDown(WWTalkingActivity chat) throws ReflectiveOperationException {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // which is what a completed swipe does, without simulating touches. This depends on the
        // support library's field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(chat.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    /** The chat with conversationId as the home list opens it. */
    private static WWTalkingActivity openChat(String conversationId) {
        // The intent carries the talking action and the conversationId extra, as the home list
        // sends them. buildActivity still creates WWTalkingActivity by class.
        Intent intent = new Intent(WWActions.ACTION_TALKING);
        intent.putExtra("conversationId", conversationId);
        return Robolectric.buildActivity(WWTalkingActivity.class, intent).setup().get();
    }

    private static boolean shows(FragmentActivity activity, String text) {
        // Matches text against what ExampleHost.texts gathers from the whole window, not just one
        // list.
        return ExampleHost.texts(activity.getWindow().getDecorView()).contains(text);
    }
}
