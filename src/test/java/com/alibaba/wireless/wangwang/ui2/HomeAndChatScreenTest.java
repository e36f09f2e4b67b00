/*
 * Drives the IM bundle's home list and chat screen under Robolectric against the in-process IM
 * server singleton, with alice as the logged-in member and bob, or a third account, as the other
 * side. setUp runs the host's setup in a fixed order: application, content provider, host services
 * and IApp first, then the bundle's init job, then a cleared server seeded with two accounts.
 * Tests seed messages before or after logIn, open screens through activity controllers, and poll
 * with waitFor, because login, history and sends finish asynchronously. Account names end in a
 * random ten-character suffix made once per test instance.
 */
package com.alibaba.wireless.wangwang.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alibaba.wireless.wangwang.BundleHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.wireless.net.ApiGateway;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.wireless.wangwang.ui2.talking.TalkingAliRecycleView;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.home.WWHomeActivity;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The home and chat screens as the host starts them: the host registers its services
 * and the bundle's init job, reports a member login, and the IM server stand-in holds the chats.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndChatScreenTest {

    /**
     * App key given to the bundle through HostApp's IM params and to the extra IM cores that log
     * in as the receiving account.
     */
    private static final String APPKEY = "23015524";
    /**
     * Server accounts and conversation ids carry this prefix, while the member login and
     * createIMCore take the bare name.
     */
    private static final String PREFIX = "cnalichn";
    /**
     * Both coupon records register under this API and version and differ only in their cid
     * parameter.
     */
    private static final String COUPON_API = "mtop.taobao.widgetService.getJsonComponentRequireLogin";

    /**
     * Singleton shared by every test; setUp clears it after init, so messages left by one test do
     * not reach the next.
     */
    private final ImServer mServer = ImServer.getInstance();
    /**
     * A UUID without dashes is 32 hex digits; the first 10 are kept.
     */
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String mAlice = "alice" + mSuffix;
    private final String mBob = "bob" + mSuffix;

    @Before
    public void setUp() {
        // The application and the DB provider are in place before the host services and the init
        // job that runs the bundle against them.
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(DBProvider.class, DBProvider.DB_PROVIDER_AUTHORITY);
        ExampleHost.registerServices();
        ApplicationBundleContext.getInstance().registerService(IApp.class, new HostApp());
        // Registered as a named job, so preInit and init run only when initJobIfNeeded asks for
        // this same name.
        InitScheduler.getInstance().registerJob("wangwang", new Runnable() {
            @Override
            public void run() {
                WWImpl ww = new WWImpl();
                ww.preInit(null);
                ww.init();
            }
        });
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        // The numeric id and sid seeded for alice are the ones logIn reports, and the password
        // argument is what the extra IM cores log in with.
        mServer.clear();
        mServer.addAccount(PREFIX + mAlice, "2088001", "Alice", "alice-pw", "alice-sid");
        mServer.addAccount(PREFIX + mBob, "2088002", "Bob", "bob-pw", "bob-sid");
    }

    @After
    public void tearDown() {
        // The logout goes through the host's member service, the same path logIn uses to start the
        // session.
        AliMemberHelper.getService().onMemberLogout();
        // the next test's member logs in only once this one's IM session has ended
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !WXAliContext.isLogin();
            }
        });
    }

    @Test
    public void homeListsAConversationWithItsUnreadCountAndATapOpensTheChat() {
        logIn();
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "hi alice");
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "are you there?");

        ActivityController<WWHomeActivity> home = Robolectric.buildActivity(WWHomeActivity.class).setup();
        // AliRecyclerView wraps the real list in its mRecyclerView field, and rows are read from
        // that inner list.
        RecyclerView list = ((AliRecyclerView) home.get().findViewById(R.id.wave_frag_message_recycler_view)).mRecyclerView;
        // The row is found by the later message, so this also checks that the row shows the latest
        // text.
        View row = waitForRow(list, "are you there?");

        // Two unread messages from bob give a badge of 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.item_unread)).getText().toString());
        // The chat is not built here; the test reads the intent Robolectric recorded and checks
        // its action and conversation id.
        row.performClick();
        Intent chat = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(WWActions.ACTION_TALKING, chat.getAction());
        assertEquals(PREFIX + mBob, chat.getStringExtra("conversationId"));
    }

    @Test
    public void chatShowsTheHistoryAndSendsATypedTextButNoEmptyOne() {
        // Both messages are on the server before login, so the chat has to load them as history.
        mServer.sendMessage(PREFIX + mAlice, PREFIX + mBob, "hi bob");
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "hi alice");
        logIn();
        final WWTalkingActivity chat = openChat(PREFIX + mBob);
        // Waiting for the later message means the history is in before position 0 is read.
        waitForMessage(chat, "hi alice");
        assertEquals("hi bob", content(chat, 0));
        // the server's history gives the account's own message back as sent
        assertEquals(YWMessageType.SendState.sended, chat.getDataList().get(0).getMessageModel().getHasSend());
        int shown = chat.getDataList().size();

        EditText input = (EditText) chat.findViewById(R.id.talking_edit_text);
        // An empty send must not add an entry; idling the main looper runs any posted work before
        // the count is compared.
        input.setText("");
        chat.findViewById(R.id.talking_send_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, chat.getDataList().size());

        input.setText("hello bob");
        chat.findViewById(R.id.talking_send_text).performClick();
        waitForMessage(chat, "hello bob");
        assertEquals(shown + 1, chat.getDataList().size());
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        // the server holds it: bob gets it at his login
        YWIMCore bob = YWAPI.createIMCore(mBob, APPKEY);
        // The login callback is null; success is seen only by polling the conversation in
        // waitForLatest.
        bob.getLoginService().login(YWLoginParam.createLoginParam(mBob, "bob-pw"), null);
        waitForLatest(bob, PREFIX + mAlice, "hello bob");
    }

    @Test
    public void incomingMessageShowsInTheOpenChat() {
        logIn();
        WWTalkingActivity chat = openChat(PREFIX + mBob);
        // Idling first lets the chat finish its opening work, so the message below arrives at an
        // already open screen.
        shadowOf(Looper.getMainLooper()).idle();

        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "still there?");

        waitForMessage(chat, "still there?");
    }

    @Test
    public void refusedMessageIsResentFromItsMenu() {
        // Same suffix as the other accounts, but carol gets a server account only after the first
        // send.
        String carol = "carol" + mSuffix;
        logIn();
        WWTalkingActivity chat = openChat(PREFIX + carol);
        EditText input = (EditText) chat.findViewById(R.id.talking_edit_text);
        input.setText("hello carol");
        chat.findViewById(R.id.talking_send_text).performClick();
        // carol has no account yet: the server refuses the message
        final TalkingMessageModel sent = chat.getDataList().get(waitForMessage(chat, "hello carol"));
        // Polls the model object taken above, whose send state changes in place.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.getMessageModel().getHasSend() == YWMessageType.SendState.failed;
            }
        });

        // Adding the account before the resend is what lets the second attempt succeed.
        mServer.addAccount(PREFIX + carol, "2088003", "Carol", "carol-pw", "carol-sid");
        // The failure mark opens a confirm dialog, and its confirm button starts the resend.
        row(chat, "hello carol").findViewById(R.id.wave_message_fail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wave_resend_sure).performClick();

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.getMessageModel().getHasSend() == YWMessageType.SendState.sended;
            }
        });
        // Still one entry: the resend updates the failed message rather than adding a copy.
        assertEquals(1, chat.getDataList().size());
        chat.finish();
        // the resent message is listed once when the chat opens again
        WWTalkingActivity again = openChat(PREFIX + carol);
        waitForMessage(again, "hello carol");
        assertEquals(Arrays.asList("hello carol"), contents(again));
        YWIMCore carolCore = YWAPI.createIMCore(carol, APPKEY);
        carolCore.getLoginService().login(YWLoginParam.createLoginParam(carol, "carol-pw"), null);
        waitForLatest(carolCore, PREFIX + mAlice, "hello carol");
    }

    @Test
    public void deletedMessageAndClearedHistoryStayGoneWhenTheChatOpensAgain() {
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "one");
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "two");
        mServer.sendMessage(PREFIX + mBob, PREFIX + mAlice, "three");
        logIn();
        // the user opens the chat once the messages are in
        waitForLatest(TSYKit.getInstance().getIMCore(), PREFIX + mBob, "three");
        // Idles so that work posted when the messages arrived has run before the chat opens.
        shadowOf(Looper.getMainLooper()).idle();
        WWTalkingActivity chat = openChat(PREFIX + mBob);
        waitForMessage(chat, "three");

        // A long click on the text opens a dialog holding a list menu; listIn finds the ListView
        // in the dialog's decor view and menuPosition finds the entry by its label.
        row(chat, "one").findViewById(R.id.txt_msg).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int delete = menuPosition(menu, "删除");
        shadowOf(menu).performItemClick(delete);
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the first message leaves the other two in order.
        assertEquals(Arrays.asList("two", "three"), contents(chat));

        chat.finish();
        chat = openChat(PREFIX + mBob);
        // sendAndWait waits for the server round trip, so the reloaded history is complete before
        // the list is compared; a deleted message that came back would make four entries.
        sendAndWait(chat, "four");
        assertEquals(Arrays.asList("two", "three", "four"), contents(chat));

        clickMoreMenu(chat, "清空聊天记录");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing empties the open chat at once; after reopening, only the newly sent message may
        // appear.
        assertEquals(0, chat.getDataList().size());
        chat.finish();
        chat = openChat(PREFIX + mBob);
        sendAndWait(chat, "five");
        assertEquals(Collections.singletonList("five"), contents(chat));
    }

    /**
     * Sends text from the chat and waits until the server took it; the server answers in order, so
     * the history the chat asked for on opening is in by then.
     */
    private static void sendAndWait(WWTalkingActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.talking_edit_text)).setText(text);
        // The send starts when the button is clicked; the model is then found by content and its
        // state polled.
        chat.findViewById(R.id.talking_send_text).performClick();
        final TalkingMessageModel sent = chat.getDataList().get(waitForMessage(chat, text));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.getMessageModel().getHasSend() == YWMessageType.SendState.sended;
            }
        });
        // Idles afterwards so results posted to the main thread reach the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists each entry's content in list order; an entry without a message model adds null.
     */
    private static List<String> contents(WWTalkingActivity chat) {
        List<String> contents = new ArrayList<String>();
        for (int i = 0; i < chat.getDataList().size(); i++) {
            contents.add(content(chat, i));
        }
        return contents;
    }

    @Test
    public void imageAndVoiceAreSentAsSuch() throws Exception {
        logIn();
        WWTalkingActivity chat = openChat(PREFIX + mBob);
        // A 40 by 30 PNG written to the cache dir serves as the picked file.
        File picture = new File(chat.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PhotoPickBroadcastManager.sendPickedImage(chat, picture.getAbsolutePath(), false);
        // Counts are cumulative for alice within the test: 1 after the image, 2 after the voice
        // clip.
        waitForSent(1);

        // The record permission is granted before switching to voice input.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.talking_switch_voice).performClick();
        View voice = chat.findViewById(R.id.talking_send_voice_button);
        int[] at = new int[2];
        voice.getLocationOnScreen(at);
        // Down and up are sent at the button's own screen position, with event times 0 and 2000 so
        // the gesture spans two seconds.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        Thread.sleep(1500); // the recorder keeps a clip of a second or more, by the wall clock
        shadowOf(Looper.getMainLooper()).idle();
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, at[0], at[1], 0));
        waitForSent(2);

        // The server records sub types in send order, so image comes before audio.
        assertEquals(Arrays.asList(WXConstant.SUB_MSG_TYPE.IM_IMAGE, WXConstant.SUB_MSG_TYPE.IM_AUDIO),
                mServer.subTypesSentBy(PREFIX + mAlice));
    }

    @Test
    public void couponCardFromTheGatewayShowsAndTakingItCallsItsApi() {
        // After the clear only these two records answer: the query one returns a coupon named 10
        // off, the apply one just success.
        ApiGateway.getInstance().clear();
        ApiGateway.getInstance().addRecord(COUPON_API, "2.0",
                Collections.singletonMap("cid", "QueryJZCouponService:QueryJZCouponService"),
                "{\"result\":{\"success\":true,\"coupon\":{\"couponName\":\"10 off\"}}}");
        ApiGateway.getInstance().addRecord(COUPON_API, "2.0",
                Collections.singletonMap("cid", "ApplyJZCouponService:ApplyJZCouponService"),
                "{\"success\":true}");
        // The business coupon preference is set before the chat opens.
        SharePreferenceHelper.putValueWithKey(RuntimeEnvironment.getApplication(), "key_business_coupon", true);
        logIn();
        // Besides the conversation, the intent carries an offer type, a coupon id and a seller id.
        Intent intent = new Intent(WWActions.ACTION_TALKING);
        intent.putExtra("conversationId", PREFIX + mBob);
        intent.putExtra("type", "OfferDetail");
        intent.putExtra("couponId", "c-1");
        intent.putExtra("sellerId", "s-1");
        final WWTalkingActivity chat = Robolectric.buildActivity(WWTalkingActivity.class, intent).setup().get();

        final View card = chat.findViewById(R.id.coupon_view_acquire);
        // The card shows only after the asynchronous query, so visibility is polled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("10 off", ((TextView) card.findViewById(R.id.tv_coupon_name)).getText().toString());
        card.findViewById(R.id.tv_acquire_coupon_info).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the chat's latest toast to carry the expected success text.
                return "领取成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Taking the coupon detaches the card from its parent.
        assertNull(card.getParent());
    }

    /**
     * Counts every message the server holds from alice, so count is a running total within a test.
     */
    private void waitForSent(final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mServer.sentBy(PREFIX + mAlice).size() >= count;
            }
        });
    }

    /**
     * Depth-first search returning the first ListView at or below view, or null if none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Compares the label with equals against each adapter item, so items must be the label
     * strings; throws AssertionError when none matches.
     */
    private static int menuPosition(ListView menu, String name) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (name.equals(menu.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** Opens the title bar's "more" popup and taps the entry named name. */
    private static void clickMoreMenu(WWTalkingActivity chat, String name) {
        ViewGroup title = (ViewGroup) chat.findViewById(R.id.title_view);
        // The title bar's last child is taken as the more button.
        title.getChildAt(title.getChildCount() - 1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // contentEquals accepts a title of any CharSequence type, not only String.
            if (name.contentEquals(item.getTitle())) {
                // Calls the popup's listener directly instead of clicking a menu view.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** The chat's row that shows the text content. */
    private static View row(WWTalkingActivity chat, String content) {
        // getmRecyclerView returns the inner list; a fixed 1080 by 1920 measure and layout makes
        // it create child rows in the test, so only rows that fit in that area can be found.
        RecyclerView list = ((TalkingAliRecycleView) chat.findViewById(R.id.message_recycle_view)).getmRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.txt_msg);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + content);
    }

    private WWTalkingActivity openChat(String conversationId) {
        Intent intent = new Intent(WWActions.ACTION_TALKING);
        intent.putExtra("conversationId", conversationId);
        return Robolectric.buildActivity(WWTalkingActivity.class, intent).setup().get();
    }

    private static String content(WWTalkingActivity chat, int position) {
        TalkingMessageModel model = chat.getDataList().get(position);
        // Null when the entry has no message model, which is why callers call equals on the
        // expected text.
        return model.getMessageModel() == null ? null : model.getMessageModel().getContent();
    }

    /** Waits until the chat lists a message of content; returns its position. */
    private static int waitForMessage(final WWTalkingActivity chat, final String content) {
        // A one-slot array lets the anonymous Callable hand the position back, since captured
        // locals must be final.
        final int[] position = new int[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < chat.getDataList().size(); i++) {
                    if (content.equals(content(chat, i))) {
                        position[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        // The first matching position, read after waitFor returns.
        return position[0];
    }

    private static void waitForLatest(final YWIMCore core, final String conversationId, final String content) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // null while the conversation is not yet known to this core, which keeps the poll
                // going; the cast exposes getLatestContent.
                YWConversation conversation = core.getConversationService().getConversationByConversationId(conversationId);
                return conversation != null && content.equals(((Conversation) conversation).getLatestContent());
            }
        });
    }

    /** The host reports alice logged in; the bundle logs her into the IM server. */
    private void logIn() {
        // Reports the bare name with the numeric id and sid seeded for alice, then waits until the
        // bundle's IM context reports a login.
        AliMemberHelper.getService().onMemberLogin(mAlice, "2088001", "m-alice", "alice-sid");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WXAliContext.isLogin();
            }
        });
    }

    /** The list's row whose last message is content, once the list shows it. */
    private static View waitForRow(final RecyclerView list, final String content) {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Layout is redone on each poll because new rows appear only after the adapter
                // updates.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    TextView text = (TextView) row.findViewById(R.id.item_content);
                    if (text != null && content.equals(text.getText().toString())) {
                        found[0] = row;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Minimal IApp: IM params hold APPKEY and app id 1, the intents carry plain action strings,
     * and the notification icons are 0 with no background color.
     */
    private static class HostApp implements IApp {
        @Override
        public HashMap<String, Object> getWWParams() {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("appkey", APPKEY);
            params.put("appid", 1);
            return params;
        }

        @Override
        public Intent getWangwangIntent() {
            return new Intent("host.wangwang");
        }

        @Override
        public Intent getHomeIntent() {
            return new Intent("host.home");
        }

        @Override
        public int getNotifySmallIcon() {
            return 0;
        }

        @Override
        public int getNotifyBigIcon() {
            return 0;
        }

        @Override
        public String getNotifySmallIconBackgroundColor() {
            return null;
        }
    }
}
