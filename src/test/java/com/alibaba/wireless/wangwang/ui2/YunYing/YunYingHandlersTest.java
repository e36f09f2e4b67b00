/*
 * Checks each campaign button handler by what it hands to the chat presenter. setUp builds a
 * TalkingPresenter with no conversation and a view proxy that returns defaults, and overrides its
 * send methods so that each call appends a line to sent and each card to cards.
 * getTribeMemberCount is fixed at 12. The coupon test answers the handler's API call from
 * ApiGateway records and drains the main looper until the cards arrive.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.net.ApiGateway;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingViewInterface;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendFunView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The campaign button's handlers carry out its event through the chat's presenter: what they hand
 * it is recorded here instead of being sent.
 */
@RunWith(RobolectricTestRunner.class)
public class YunYingHandlersTest {

    /**
     * The conversation id given to the handlers; it reappears in each image and card line.
     */
    private static final String CONVERSATION = "cnalichnseller01";

    /** What the handlers asked the presenter to send, one line each. */
    private final List<String> sent = new ArrayList<String>();
    /**
     * Cards from sendH5Message, in the same order as their lines in sent.
     */
    private final List<H5Model> cards = new ArrayList<H5Model>();
    private TalkingPresenter presenter;

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        ApiGateway.getInstance().clear();
        TalkingViewInterface view = (TalkingViewInterface) Proxy.newProxyInstance(
                TalkingViewInterface.class.getClassLoader(), new Class<?>[]{TalkingViewInterface.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Class<?> type = method.getReturnType();
                        // Primitive return types get false or 0 so that unboxing the proxy's
                        // answer does not fail; all others get null.
                        if (type == boolean.class) {
                            return false;
                        }
                        if (type == int.class) {
                            return 0;
                        }
                        return null;
                    }
                });
        // Each recorded line starts with the kind of message, for example "image <id> <url> false"
        // or "card <id> true".
        presenter = new TalkingPresenter(RuntimeEnvironment.getApplication(), null, false, view) {
            @Override
            public void sendMessageCommon(Message messageModel) {
                sent.add("text " + messageModel.getContent());
            }

            @Override
            public void sendImageUrlMessage(String conversationId, String url, boolean isoriginal) {
                sent.add("image " + conversationId + " " + url + " " + isoriginal);
            }

            @Override
            public void sendH5Message(String conversationId, H5Model h5Model, boolean isTribe) {
                sent.add("card " + conversationId + " " + isTribe);
                cards.add(h5Model);
            }

            @Override
            public int getTribeMemberCount() {
                // Fixed at 12 so the red-envelope URL's peopleCount can be checked against a known
                // value.
                return 12;
            }
        };
    }

    @After
    public void tearDown() {
        ApiGateway.getInstance().clear();
    }

    @Test
    public void sendTextSendsTheCampaignText() {
        YunYingInfo info = new YunYingInfo();
        info.setTbText("Any discount for 100 pieces?");
        new SendTextHandler(info, presenter).executor();

        // A campaign with no text sends nothing, which is why sent still holds one line below.
        new SendTextHandler(new YunYingInfo(), presenter).executor();

        assertEquals(1, sent.size());
        assertEquals("text Any discount for 100 pieces?", sent.get(0));
    }

    @Test
    public void sendImageSendsTheCampaignImageByUrl() {
        YunYingInfo info = new YunYingInfo();
        info.setTbImageUrl("https://img.example/poster.png");
        new SendImageHandler(info, presenter, CONVERSATION).executor();

        assertEquals(1, sent.size());
        // The handler passes false for isoriginal, which the line's last word records.
        assertEquals("image " + CONVERSATION + " https://img.example/poster.png false", sent.get(0));
    }

    @Test
    public void sendImageAndTextSendsTheImageThenTheText() {
        YunYingInfo info = new YunYingInfo();
        info.setTbImageUrl("https://img.example/envelope.png");
        info.setTbText("A red envelope, please");
        new SendImageTextHandler(info, presenter, CONVERSATION).executor();

        // The image is sent before the text, as the order of the two lines shows.
        assertEquals(2, sent.size());
        assertEquals("image " + CONVERSATION + " https://img.example/envelope.png false", sent.get(0));
        assertEquals("text A red envelope, please", sent.get(1));
    }

    @Test
    public void openRedEnvelopsInAGroupTellsThePageTheMemberCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YunYingInfo info = new YunYingInfo();
        info.setTbUrl("https://page.example/couponCreator.html?fromWangWang=true");

        // With true, the handler keeps fromWangWang and adds isSingleCoupon=false, plus
        // peopleCount taken from getTribeMemberCount.
        new OpenRedEnvelopsHandler(info, presenter, true, activity).executor();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SendFunView.REQUEST_CODE_RED_PACKAGE, started.requestCode);
        // Parsing the URL lets each query parameter be checked whatever its position in the
        // string.
        Uri url = Uri.parse(started.intent.getStringExtra("URL"));
        assertEquals("true", url.getQueryParameter("fromWangWang"));
        assertEquals("false", url.getQueryParameter("isSingleCoupon"));
        assertEquals("12", url.getQueryParameter("peopleCount"));
    }

    @Test
    public void sendCouponFetchesTheCouponAndSendsItsCard() throws Exception {
        // Coupon 301 is type 1 in the API answer but reads as type 2 on the card; its title,
        // amount and start fee come from name, discountFee and startFee.
        addCoupon("301", "{\"data\":[{\"type\":1,\"name\":\"Item coupon\",\"discountFee\":\"5\",\"startFee\":\"50\","
                + "\"startTime\":1700000000000,\"endTime\":1700600000000}],\"url\":\"https://page.example/coupon/301\"}");
        // Coupon 302 is type 8 with no name or amounts, and the handler turns it into an
        // H5FreeShipModel card instead of a coupon card.
        addCoupon("302", "{\"data\":[{\"type\":8,\"startTime\":1700000000000,\"endTime\":1700600000000}],"
                + "\"url\":\"https://page.example/coupon/302\"}");

        YunYingInfo info = new YunYingInfo();
        info.setTbCouponIds("301");
        // The last argument comes back as the isTribe value of sendH5Message: true here and false
        // for the second coupon.
        new SendCouponHandler(info, presenter, CONVERSATION, true).executor();
        waitForCards(1);

        assertEquals("card " + CONVERSATION + " true", sent.get(0));
        H5CouponModel coupon = (H5CouponModel) cards.get(0);
        assertEquals("Item coupon", coupon.getTitle());
        assertEquals("5", coupon.getAmount());
        assertEquals("50", coupon.getStartFee());
        assertEquals(2, coupon.getType());
        assertEquals("https://page.example/coupon/301", coupon.getApplyUrl());

        info.setTbCouponIds("302");
        new SendCouponHandler(info, presenter, CONVERSATION, false).executor();
        waitForCards(2);

        assertEquals("card " + CONVERSATION + " false", sent.get(1));
        assertTrue(cards.get(1) instanceof H5FreeShipModel);
        assertEquals("https://page.example/coupon/302", cards.get(1).getApplyUrl());
    }

    private void addCoupon(String ids, String dataJson) {
        Map<String, String> call = new HashMap<String, String>();
        call.put("type", "coupon");
        call.put("ids", ids);
        Map<String, String> params = new HashMap<String, String>();
        // The request carries one parameter, "params", holding the Gson JSON of the type and ids,
        // so the record is keyed the same way.
        params.put("params", new Gson().toJson(call));
        ApiGateway.getInstance().addRecord("mtop.1688.kale.service", "1.0", params, dataJson);
    }

    /** The answer comes on a background thread and is handed to the main thread. */
    private void waitForCards(int count) throws InterruptedException {
        // Up to 100 rounds of 20 ms, about two seconds in all; each round drains the main looper
        // so that posted results run, and the loop stops once enough cards exist.
        for (int i = 0; i < 100 && cards.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the answer never arrived, this fails and shows how many cards did.
        assertEquals(count, cards.size());
    }
}
