/*
 * Covers the chat's operations campaign from config through to action. The config manager reads
 * its switch and type from the config group, which setUp and tearDown reset to an empty object.
 * The campaign itself is fetched through AliApiProxy and answered from records added to
 * ApiGateway, which is cleared around each test. TalkingPresenter is built over proxy view and
 * conversation objects so the test can catch the campaigns it asks the view to show. The last two
 * tests check the intents that a campaign button's handlers start.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.conversation.IYWMessageLoader;
import com.alibaba.mobileim.conversation.IYWMessageSender;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.ApiGateway;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingViewInterface;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendFunView;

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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The chat's operations config: the switch and campaign type from the bundle's config group, the
 * peer's campaign from the HTTP API (queryActivityInfoV2), and the handlers that open its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatYunYingTest {

    /**
     * ApiGateway records are keyed by this API name, the version "1.0" and the exact request
     * parameters.
     */
    private static final String API = "mtop.1688.wbc.wwmarketingactivityservice.queryActivityInfoV2";

    @Before
    public void setUp() {
        // Set first, so code that reads AppUtil's application during service registration finds
        // the test application.
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        // The host registers its network service; the chat screen's requests go through it.
        ExampleHost.registerServices();
        ApiGateway.getInstance().clear();
        // An empty config group leaves the campaign switched off and with no type, as the first
        // assertions of the config test show.
        SpacexServiceSupport.instance().setBizGroupData(WWImpl.SPACEX_CONFIG_GROUP, new JSONObject());
    }

    @After
    public void tearDown() {
        ApiGateway.getInstance().clear();
        SpacexServiceSupport.instance().setBizGroupData(WWImpl.SPACEX_CONFIG_GROUP, new JSONObject());
    }

    @Test
    public void configSwitchAndTypeFollowTheConfigGroup() {
        // Under the empty group from setUp, the switch reads false and the type reads null.
        assertFalse(ChatYunYingConfigManager.getInstance().isNeedShow());
        assertNull(ChatYunYingConfigManager.getInstance().getType());

        JSONObject config = new JSONObject();
        config.put("yunYingSwitchOn", true);
        config.put("yunYingActivityType", "redenvelops");
        SpacexServiceSupport.instance().setBizGroupData(WWImpl.SPACEX_CONFIG_GROUP, config);

        assertTrue(ChatYunYingConfigManager.getInstance().isNeedShow());
        assertEquals("redenvelops", ChatYunYingConfigManager.getInstance().getType());

        // A new group holding only a false switch replaces the earlier one and turns the campaign
        // off again.
        config = new JSONObject();
        config.put("yunYingSwitchOn", false);
        SpacexServiceSupport.instance().setBizGroupData(WWImpl.SPACEX_CONFIG_GROUP, config);
        assertFalse(ChatYunYingConfigManager.getInstance().isNeedShow());
    }

    @Test
    public void campaignOfThePeerComesFromTheApi() {
        // The record answers only a request whose parameters match these values, which the request
        // object below sets through its setters.
        Map<String, String> params = new HashMap<String, String>();
        params.put("buyerWWNick", "cnalichnbuyer01");
        params.put("nickType", YunYingInfoRequest.UserType);
        params.put("activityType", "redenvelops");
        ApiGateway.getInstance().addRecord(API, "1.0", params,
                "{\"dataModel\":{\"switchOn\":true,\"tbContent\":\"Ask the seller for a red envelope\","
                        + "\"tbButtonContent\":\"Ask\",\"tbButtonEvent\":\"sendimageandtext\","
                        + "\"tbText\":\"A red envelope, please\",\"tbImageUrl\":\"https://img.example/envelope.png\"}}");

        YunYingInfoRequest request = new YunYingInfoRequest();
        request.setBuyerWWNick("cnalichnbuyer01");
        request.setNickType(YunYingInfoRequest.UserType);
        request.setActivityType("redenvelops");
        // syncApiCall returns only once the answer is parsed; errCode carries the gateway's result
        // code.
        NetResult result = new AliApiProxy().syncApiCall(request, YunYingInfoResponse.class);

        assertEquals(ApiGateway.SUCCESS, result.errCode);
        // The dataModel object in the JSON is unwrapped through the response's data into
        // YunYingInfo.
        YunYingInfo info = ((YunYingInfoResponse) result.getData()).getData().getDataModel();
        assertTrue(info.isSwitchOn());
        assertEquals("Ask the seller for a red envelope", info.getTbContent());
        assertEquals("Ask", info.getTbButtonContent());
        assertEquals("sendimageandtext", info.getTbButtonEvent());
        assertEquals("A red envelope, please", info.getTbText());
        assertEquals("https://img.example/envelope.png", info.getTbImageUrl());

        // Another peer has no campaign.
        request.setBuyerWWNick("cnalichnbuyer02");
        // Only the nick changed, so no record matches and the gateway answers FAIL_NO_RECORD.
        result = new AliApiProxy().syncApiCall(request, YunYingInfoResponse.class);
        assertEquals(ApiGateway.FAIL_NO_RECORD, result.errCode);
    }

    @Test
    public void chatScreenShowsThePeersCampaignWhenTheConfigIsOn() throws Exception {
        JSONObject config = new JSONObject();
        config.put("yunYingSwitchOn", true);
        config.put("yunYingActivityType", "redenvelops");
        SpacexServiceSupport.instance().setBizGroupData(WWImpl.SPACEX_CONFIG_GROUP, config);
        Map<String, String> params = new HashMap<String, String>();
        params.put("buyerWWNick", "cnalichnseller01");
        params.put("nickType", YunYingInfoRequest.UserType);
        params.put("activityType", "redenvelops");
        // The campaign for seller01 is switched on, and its button opens the red-envelope creator
        // page.
        ApiGateway.getInstance().addRecord(API, "1.0", params,
                "{\"dataModel\":{\"switchOn\":true,\"tbContent\":\"Send your buyers a red envelope\","
                        + "\"tbButtonContent\":\"Send\",\"tbButtonEvent\":\"openredenvelops\","
                        + "\"tbUrl\":\"https://page.example/couponCreator.html\"}}");
        // The same map is reused with only the nick changed; the record for seller02 has its
        // switch off.
        params.put("buyerWWNick", "cnalichnseller02");
        ApiGateway.getInstance().addRecord(API, "1.0", params,
                "{\"dataModel\":{\"switchOn\":false,\"tbButtonEvent\":\"openurl\"}}");

        // The view proxy adds each campaign it is asked to show to this queue, and the test polls
        // with a timeout because the answer can arrive after the constructor returns.
        BlockingQueue<YunYingInfo> shown = new LinkedBlockingQueue<YunYingInfo>();
        // Only the constructor is called, so the campaign lookup for the conversation id starts
        // from construction alone.
        new TalkingPresenter(RuntimeEnvironment.getApplication(), conversation("cnalichnseller01"), false, view(shown));
        YunYingInfo info = shown.poll(5, TimeUnit.SECONDS);
        assertEquals("openredenvelops", info.getTbButtonEvent());
        assertEquals("Send your buyers a red envelope", info.getTbContent());
        assertEquals("Send", info.getTbButtonContent());
        assertEquals("https://page.example/couponCreator.html", info.getTbUrl());

        // A campaign whose switch is off is not shown.
        new TalkingPresenter(RuntimeEnvironment.getApplication(), conversation("cnalichnseller02"), false, view(shown));
        // Nothing arriving within 500 ms is taken to mean that the switched-off campaign was never
        // shown.
        assertNull(shown.poll(500, TimeUnit.MILLISECONDS));
    }

    /** A chat screen that only records the campaigns it is asked to show. */
    private static TalkingViewInterface view(final BlockingQueue<YunYingInfo> shown) {
        // The dynamic proxy implements every method of the interface, and only showYunYingUI
        // records anything.
        return (TalkingViewInterface) Proxy.newProxyInstance(TalkingViewInterface.class.getClassLoader(),
                new Class<?>[]{TalkingViewInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("showYunYingUI".equals(method.getName())) {
                            shown.add((YunYingInfo) args[0]);
                        }
                        // Primitive return types need a non-null value to unbox, so boolean gets
                        // false, int gets 0 and every other type gets null.
                        return method.getReturnType() == boolean.class ? Boolean.FALSE
                                : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                    }
                });
    }

    private static YWConversation conversation(final String id) {
        // The loader answers every call with null.
        final IYWMessageLoader loader = (IYWMessageLoader) Proxy.newProxyInstance(
                IYWMessageLoader.class.getClassLoader(), new Class<?>[]{IYWMessageLoader.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        // The conversation id doubles as the peer nick that the campaign record is keyed by; type,
        // body and sender are null and the unread count is zero.
        return new YWConversation() {
            @Override
            public String getConversationId() {
                return id;
            }

            @Override
            public YWConversationType getConversationType() {
                return null;
            }

            @Override
            public YWConversationBody getConversationBody() {
                return null;
            }

            @Override
            public int getUnreadCount() {
                return 0;
            }

            @Override
            public IYWMessageLoader getMessageLoader() {
                return loader;
            }

            @Override
            public IYWMessageSender getMessageSender() {
                return null;
            }
        };
    }

    @Test
    public void openUrlOpensTheCampaignPage() {
        YunYingInfo info = new YunYingInfo();
        info.setTbButtonEvent("openurl");
        info.setTbUrl("https://page.example/campaign");

        // The handler runs with a null presenter, since opening a URL needs none here.
        new OpenUrlHandler(info, null).executor();

        // The application's shadow is checked, so the page is expected to be started from the
        // application rather than from an activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendFunView.ALIWV_ACTION, started.getAction());
        assertEquals("https://page.example/campaign", started.getStringExtra("URL"));
    }

    @Test
    public void openRedEnvelopsOpensTheCreatorForTheRedEnvelopeResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YunYingInfo info = new YunYingInfo();
        info.setTbButtonEvent("openredenvelops");
        info.setTbUrl("https://page.example/couponCreator.html?fromWangWang=true");

        // With false, the URL is passed through unchanged, and the creator is started for a result
        // under REQUEST_CODE_RED_PACKAGE.
        new OpenRedEnvelopsHandler(info, null, false, activity).executor();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SendFunView.REQUEST_CODE_RED_PACKAGE, started.requestCode);
        assertEquals(SendFunView.ALIWV_ACTION, started.intent.getAction());
        assertEquals("https://page.example/couponCreator.html?fromWangWang=true",
                started.intent.getStringExtra("URL"));
    }
}
