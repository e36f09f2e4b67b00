/*
 * Logs Alice in, registers a message-centre channel in point display mode and feeds it two
 * messages through MessageServiceImpl, waiting after each for the point unread count to rise. It
 * then checks the channel's conversation (its name and last content), the detail link that
 * AgooConversationDAO keeps for it, and that the messages add nothing to the normal unread count.
 * Marking the conversation read must bring both the point count and the channel's own unread count
 * to 0.
 */
package com.alibaba.wireless.wangwang.sysmsg;

import static com.alibaba.wireless.wangwang.BundleHost.PREFIX;
import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.sysmsg.db.AgooConversationDAO;

import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A system message the host's message centre delivers to the bundle's WWMessageListener is kept
 * as its channel's conversation, unread until the channel is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class WWMessageListenerTest {

    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String mAlice = "alice" + mSuffix;
    /** The host's message centre keeps its channels for the process. */
    private final String mChannel = "trade" + mSuffix;

    @Before
    public void setUp() {
        BundleHost.start();
        ImServer.getInstance().clear();
        ImServer.getInstance().addAccount(PREFIX + mAlice, "2088001", "Alice", "alice-sid", "alice-sid");
    }

    @Test
    public void deliveredMessageIsStoredInItsChannelAndUnreadUntilMarkedRead() {
        BundleHost.logIn(mAlice, "alice-sid");
        // With displayMode point, the channel's messages count toward the point unread total, not
        // toward the normal one checked further down.
        ChannelServiceImpl.getInstance().putChannel(
                "{channelId:'" + mChannel + "',channelName:'Trade',displayMode:'point'}");

        MessageServiceImpl.getInstance().onMessageArrive("{channelId:'" + mChannel
                + "',title:'Paid',targetUrl:'http://m.1688.com/order/1',sendTime:1000}");
        // Waiting between the two messages makes the count go to 1 and then 2, so each message is
        // seen to be counted on its own.
        waitForPointUnread(1);
        MessageServiceImpl.getInstance().onMessageArrive("{channelId:'" + mChannel
                + "',title:'Shipped',targetUrl:'http://m.1688.com/order/2',sendTime:2000}");
        waitForPointUnread(2);
        // the count is the message centre's; the channel's row is written on a thread of its own
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Shipped".equals(WWServiceManager.getConversationService().getConversationById(mChannel).getContent());
            }
        });

        // The conversation is looked up by the channel id and carries the channel's name.
        ConversationModel channel = WWServiceManager.getConversationService().getConversationById(mChannel);
        assertEquals("Trade", channel.getConversationName());
        // The stored detail URL is the second message's targetUrl: the newer message replaces the
        // first.
        assertEquals("http://m.1688.com/order/2",
                AgooConversationDAO.instance().findMessageByChannelId(mChannel).getDetailUrl());
        assertEquals(0, MessageCountHelper.getInstance().getWWNormalUnreadMsgNum());

        // markReaded with the channel id must clear both the bundle's point count and the message
        // centre's own unread count for the channel.
        WWServiceManager.getConversationService().markReaded(mChannel);
        waitForPointUnread(0);
        assertEquals(0, ChannelServiceImpl.getInstance().getChannel(mChannel).getUnReadCount());
    }

    /**
     * Shared by the three waits: 1 after the first message, 2 after the second and 0 after marking
     * read.
     */
    private static void waitForPointUnread(final int count) {
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageCountHelper.getInstance().getWWPointUnreadMsgNum() == count;
            }
        });
    }
}
