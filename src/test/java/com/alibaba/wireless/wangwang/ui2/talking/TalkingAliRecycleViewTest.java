/*
 * Builds a TalkingAliRecycleView inside a plain Robolectric activity with a buyer logged in, fills
 * it with message models and checks the rows it lays out. setUp registers the example services,
 * logs the member in and sizes the view at 480×4000; tearDown logs the member out again. After
 * each change to the list, the layout() helper measures and lays out the view and hands back its
 * inner RecyclerView, whose children are then read by position. message() and offer() build the
 * models: chat messages from an author id and a sub-type, and an offer from a title and a price.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat's message list shows each entry with the row of its kind, received ones on the left and
 * the member's own on the right.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkingAliRecycleViewTest {

    /**
     * Messages by ME are expected in sent rows and those by PEER in received rows. ME ends with
     * the user name passed to onMemberLogin in setUp.
     */
    private static final String ME = "cnalichnbuyer01";
    private static final String PEER = "cnalichnseller01";

    /**
     * A new view is built for each test, so no entries carry over between tests.
     */
    private TalkingAliRecycleView listView;

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        // The services are registered before AliMemberHelper.getService() is asked for the member
        // service. The login then makes buyer01 the current member for the whole test.
        ExampleHost.registerServices();
        AliMemberHelper.getService().onMemberLogin("buyer01", "1001", "b2b-1001", "sid");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new TalkingAliRecycleView(activity, null);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout root = new FrameLayout(activity);
        // The 4000-pixel height leaves room for every entry, so each one gets a child view and
        // getChildAt(i) matches list position i.
        root.addView(listView, new FrameLayout.LayoutParams(480, 4000));
        activity.setContentView(root, new ViewGroup.LayoutParams(480, 4000));
    }

    @After
    public void tearDown() {
        // Logging out after each test lets the next setUp log in from a clean state.
        AliMemberHelper.getService().onMemberLogout();
    }

    @Test
    public void eachKindOfEntryGetsItsOwnRow() {
        // One entry of each kind is given, in this order: received text, sent text, location,
        // system tip and offer. The children are checked in the same order.
        listView.setList(Arrays.asList(
                message(PEER, WXConstant.SUB_MSG_TYPE.IM_TEXT, "Hello"),
                message(ME, WXConstant.SUB_MSG_TYPE.IM_TEXT, "Hi, the price please"),
                message(PEER, WXConstant.SUB_MSG_TYPE.IM_GEO, "West Lake"),
                message(PEER, WXConstant.SUB_MSG_TYPE.IM_SYSTEM_TIP, "Order \"123\" shipped"),
                offer("Cotton T-shirt", "12.50")));
        RecyclerView recyclerView = layout();

        assertEquals(5, recyclerView.getChildCount());
        View received = recyclerView.getChildAt(0);
        assertEquals("Hello", text(received, R.id.txt_msg));
        View sent = recyclerView.getChildAt(1);
        assertEquals("Hi, the price please", text(sent, R.id.txt_msg));
        // The avatar stands first in a received row and last in a sent one.
        assertEquals(R.id.wave_user_img, row(received).getChildAt(0).getId());
        assertEquals(R.id.wave_user_img, row(sent).getChildAt(row(sent).getChildCount() - 1).getId());

        View geo = recyclerView.getChildAt(2);
        // The location row is expected to carry an image and a place name but no text view.
        assertNotNull(geo.findViewById(R.id.img_msg));
        assertNotNull(geo.findViewById(R.id.wave_position_name));
        assertNull(geo.findViewById(R.id.txt_msg));

        assertNotNull(recyclerView.getChildAt(3).findViewById(R.id.talking_item_tip));
        assertEquals("Cotton T-shirt", text(recyclerView.getChildAt(4), R.id.offer_title));
        assertEquals("\uFFE512.50", text(recyclerView.getChildAt(4), R.id.offer_price));
    }

    @Test
    public void entriesAreAppendedPrependedAndRemoved() {
        // This model is kept so that remove() below can be given the same instance.
        TalkingMessageModel second = message(PEER, WXConstant.SUB_MSG_TYPE.IM_TEXT, "second");
        // A growable ArrayList is passed here. The first test could use fixed-size Arrays.asList
        // because nothing is added or removed there afterwards.
        listView.setList(new ArrayList<TalkingMessageModel>(Arrays.asList(second)));
        // appendMessageList adds at the end and appendMessageListFront adds at the start, so the
        // expected order is first, second, third.
        listView.appendMessageList(Arrays.asList(message(PEER, WXConstant.SUB_MSG_TYPE.IM_TEXT, "third")));
        listView.appendMessageListFront(Arrays.asList(message(PEER, WXConstant.SUB_MSG_TYPE.IM_TEXT, "first")));
        RecyclerView recyclerView = layout();

        assertEquals(3, recyclerView.getChildCount());
        assertEquals("first", text(recyclerView.getChildAt(0), R.id.txt_msg));
        assertEquals("second", text(recyclerView.getChildAt(1), R.id.txt_msg));
        assertEquals("third", text(recyclerView.getChildAt(2), R.id.txt_msg));

        // Removing the middle entry leaves two models, and "third" moves from position 2 to
        // position 1.
        listView.remove(second);
        recyclerView = layout();
        assertEquals(2, listView.getTalkingMessageModelList().size());
        assertEquals("third", text(recyclerView.getChildAt(1), R.id.txt_msg));

        // After clearing, a fresh layout pass must leave no children at all.
        listView.clearMsgList();
        assertEquals(0, layout().getChildCount());
    }

    /**
     * The view is measured and laid out again at the full 480×4000 size each time, so the
     * RecyclerView binds children for the current list before they are read.
     */
    private RecyclerView layout() {
        RecyclerView recyclerView = listView.getmRecyclerView();
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 4000);
        return recyclerView;
    }

    private static ViewGroup row(View item) {
        return (ViewGroup) ((ViewGroup) item).getChildAt(1);
    }

    /**
     * When the id is absent, findViewById gives null and the test fails with a
     * NullPointerException rather than an assertion error.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * The model is wrapped as a message type with the given author, sub-type and content, and
     * marked as sent.
     */
    private static TalkingMessageModel message(String author, int subType, String content) {
        Message message = new Message();
        message.setAuthorId(author);
        message.setSubType(subType);
        message.setContent(content);
        message.setHasSend(YWMessageType.SendState.sended);
        TalkingMessageModel model = new TalkingMessageModel();
        model.setMessageModel(message);
        model.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_MESSAGE);
        // The head URL names no real file. The tests only check where the avatar view stands, not
        // what it shows.
        model.setHeadUrl("/no/such/head.png");
        return model;
    }

    /**
     * The offer model carries no message, only the offer with its title and price, and is typed as
     * an offer entry.
     */
    private static TalkingMessageModel offer(String title, String price) {
        OfferModel offer = new OfferModel();
        offer.setTitle(title);
        offer.setPrice(price);
        TalkingMessageModel model = new TalkingMessageModel();
        model.setOfferModel(offer);
        model.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_OFFER);
        return model;
    }
}
