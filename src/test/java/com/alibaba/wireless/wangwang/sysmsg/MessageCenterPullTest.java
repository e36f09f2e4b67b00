/*
 * Exercises MessageCenterBO against records put into the API gateway, keyed by method and version
 * and, for two of the calls, by request parameters. The channel list is awaited through a
 * NetDataListener and a latch. A channel's message page arrives through a tagged Handler_ callback
 * delivered on the main looper. The channel definitions are pulled with one direct call and read
 * back from the ChannelDefineDAO database. setUp gives AppUtil the new application and drops the
 * DAO singleton, and both setUp and tearDown clear the gateway, so no test sees another's records.
 */
package com.alibaba.wireless.wangwang.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.net.ApiGateway;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDTO;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDefineDAO;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.pull.GetAllChannelsResponse;
import com.alibaba.wireless.wangwang.sysmsg.pull.GetAllMessagesOfChannelResponse;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The system-message centre pulls channels, a channel's messages and the channel definitions
 * through MessageCenterBO from the host's API gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterPullTest {

    private static final String CHANNELS = "mtop.alicn.MessageCenterService.getAllChannels";
    private static final String MESSAGES = "mtop.alicn.MessageCenterService.getAllMessagesOfChannel";
    private static final String DEFINES = "mtop.alicn.MessageCenterService.getAllChannelDefines";

    @Before
    public void setUp() throws Exception {
        // Robolectric makes a new application for each test, so AppUtil is pointed at it before
        // any pull.
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        ApiGateway.getInstance().clear();
        // The DAO keeps the resolver and checks its table once per process; each test has a new
        // application and database.
        Field dao = ChannelDefineDAO.class.getDeclaredField("mInstance");
        dao.setAccessible(true);
        dao.set(null, null);
    }

    @After
    public void tearDown() {
        ApiGateway.getInstance().clear();
    }

    @Test
    public void channelListAndAChannelsMessagesArePulledFromTheGateway() throws Exception {
        // The record answers getAllChannels for userId u1 with one channel whose nested message
        // has id 7; keys are unquoted and strings single-quoted, as in every record here.
        ApiGateway.getInstance().addRecord(CHANNELS, "1.0", params("userId", "u1"),
                "[{channelDefineId:'trade',channelName:'Trade',unreadCount:2,"
                        + "message:{messageId:7,channelId:'trade',title:'Paid'}}]");
        NetResult channels = pullChannels("u1");
        assertTrue(channels.isSuccess());
        List<ChannelDTO> list = ((GetAllChannelsResponse) channels.getData()).getData();
        assertEquals(1, list.size());
        assertEquals("trade", list.get(0).getChannelDefineId());
        assertEquals(2, list.get(0).getUnreadCount());
        // The nested message is parsed as well: its id comes back as the long 7.
        assertEquals(7L, list.get(0).getMessage().getMessageId());

        Map<String, String> page = params("userId", "u1");
        page.put("channelId", "trade");
        page.put("pageNum", "1");
        // The page record holds all three parameters that the pull below sends: userId u1,
        // channelId trade and pageNum 1.
        ApiGateway.getInstance().addRecord(MESSAGES, "1.0", page,
                "[{messageId:7,channelId:'trade',title:'Paid'},{messageId:5,channelId:'trade',title:'Sent'}]");
        NetResult messages = pullMessages("u1", "trade", 1);
        // The page is checked with isApiSuccess, and its list keeps the reply's order: Paid first,
        // Sent second.
        assertTrue(messages.isApiSuccess());
        List<SystemMessage> result = ((GetAllMessagesOfChannelResponse) messages.getData()).getResult();
        assertEquals(2, result.size());
        assertEquals("Sent", result.get(1).getTitle());
    }

    @Test
    public void apiErrorReachesTheCallersErrorPath() throws Exception {
        // No record at all: the listener of the channel list hears the failure.
        NetResult channels = pullChannels("u1");
        // With the gateway empty, the listener still fires, since the latch must reach zero within
        // 5 seconds, and it gets a failed result with no data.
        assertFalse(channels.isSuccess());
        assertNull(channels.getData());

        // A page the gateway holds no record for reaches the handler as a failed result.
        Map<String, String> page = params("channelId", "trade");
        page.put("pageNum", "1");
        ApiGateway.getInstance().addRecord(MESSAGES, "1.0", page, "[]");
        // The only MESSAGES record is for page 1 and has no userId, while this pull asks for u1's
        // page 2, so the test expects the failure code FAIL_NO_RECORD in errCode.
        NetResult messages = pullMessages("u1", "trade", 2);
        assertFalse(messages.isApiSuccess());
        assertEquals(ApiGateway.FAIL_NO_RECORD, messages.errCode);
    }

    @Test
    public void pulledChannelDefinesAreStoredAndReadBackThroughTheDao() {
        // Registers the DBProvider content provider under its authority, so the DAO's writes and
        // reads have a database in this test.
        Robolectric.setupContentProvider(DBProvider.class, DBProvider.DB_PROVIDER_AUTHORITY);
        ApiGateway.getInstance().addRecord(DEFINES, "1.0",
                "[{channelDefineId:'trade',channelDefineName:'Trade',storeType:'PERSIST',extra:{k:'v'}},"
                        + "{channelDefineId:'promo',channelDefineName:'Promo',storeType:'NONE'}]");
        // Two definitions are pulled and stored: trade, with its extra map of k to v, and promo.
        MessageCenterBO.instance().getAllChannelDefines(true);

        List<ChannelDefine> stored = ChannelDefineDAO.instance().getAllChannelDefines();
        assertEquals(2, stored.size());
        ChannelDefine trade = ChannelDefineDAO.instance().findChannelDefineById("trade");
        assertEquals("Trade", trade.getChannelDefineName());
        assertEquals("PERSIST", trade.getStoreType());
        assertEquals("v", trade.getExtra().get("k"));
        assertEquals("Promo", MessageCenterBO.instance().getChannelDefineById("promo").getChannelDefineName());
        // An id with no stored definition gives null.
        assertNull(MessageCenterBO.instance().getChannelDefineById("unknown"));

        // A later pull updates a definition in place; a failed pull leaves the stored ones to
        // the message listeners that look a channel up.
        ApiGateway.getInstance().addRecord(DEFINES, "1.0",
                "[{channelDefineId:'trade',channelDefineName:'Orders',storeType:'PERSIST'}]");
        MessageCenterBO.instance().getAllChannelDefines(true);
        // The second pull carries only trade, renamed Orders; the count staying at 2 shows that
        // promo is kept and trade is not added twice.
        assertEquals(2, ChannelDefineDAO.instance().getAllChannelDefines().size());
        ApiGateway.getInstance().clear();
        MessageCenterBO.instance().getAllChannelDefines(true);
        // The third pull runs against an empty gateway and fails, and the name read back is still
        // the one stored by the second pull.
        assertEquals("Orders", MessageCenterBO.instance().getChannelDefineById("trade").getChannelDefineName());
    }

    private static Map<String, String> params(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }

    /**
     * Blocks the test thread for at most 5 seconds until the listener's onDataArrive runs, and
     * fails the test if it never does; the AtomicReference carries the result across from
     * whichever thread calls the listener.
     */
    private static NetResult pullChannels(String userId) throws InterruptedException {
        final AtomicReference<NetResult> result = new AtomicReference<NetResult>();
        final CountDownLatch done = new CountDownLatch(1);
        MessageCenterBO.instance().getAllChannelsFromRemote(userId, new NetDataListener() {
            // Progress calls are ignored; only the final result counts the latch down.
            public void onProgress(String desc, int size, int total) {
            }

            public void onDataArrive(NetResult data) {
                result.set(data);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result.get();
    }

    /** As MessageActivity does: the page arrives on the main thread under the callback's tag. */
    private static NetResult pullMessages(String userId, String channelId, int pageNum) {
        final AtomicReference<NetResult> result = new AtomicReference<NetResult>();
        // The tag names the channel and the page, for example messages-trade-1, and the callback
        // below is registered under it.
        String what = "messages-" + channelId + "-" + pageNum;
        Handler_ handler = Handler_.getInstance();
        handler.setCallback(new Handler_.HandlerCallback(what) {
            @Override
            public void handleMessage(Message msg) {
                result.set((NetResult) msg.obj);
            }
        });
        MessageCenterBO.instance().getAllMessagesOfChannel(userId, channelId, pageNum, 10, handler, what);
        // The result is posted to the main looper; idle runs every message queued there, so result
        // is set, or left null, before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Handler_ is a process-wide instance from getInstance, so this tag is handed to onDestroy
        // once the page has been read.
        handler.onDestroy(what);
        return result.get();
    }
}
