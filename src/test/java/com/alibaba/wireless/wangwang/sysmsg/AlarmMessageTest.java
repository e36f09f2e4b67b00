/*
 * Sets up one channel definition from an API gateway record, dispatches a push message whose
 * client show time is an hour ahead, and checks that it is parked in the alarm table, with an
 * AlarmManager alarm at exactly that time and no notification yet. Firing the alarm through
 * Robolectric's shadow must then give one notification with the message's title, remove the entry
 * from the alarm table and store the message on the first page of its channel. The singletons are
 * reset before the gateway record and the definitions pull, so they are built against this test's
 * application.
 */
package com.alibaba.wireless.wangwang.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.wireless.net.ApiGateway;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.sysmsg.alarm.AlarmMessageManager;
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDefineDAO;
import com.alibaba.wireless.wangwang.sysmsg.db.MessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.monitor.MsgMonitor;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.support.MessageDispatcher;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A pushed message with a later show time is held back as a timed message (AlarmMessageManager)
 * and shown, and stored in its channel, when its alarm goes off (AlarmMessageReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageTest {

    /**
     * The gateway method that the definitions pull asks for, recorded in setUp under version 1.0.
     */
    private static final String DEFINES = "mtop.alicn.MessageCenterService.getAllChannelDefines";

    /** The message centre keeps its channel definitions for the process. */
    private final String mChannel = "promo" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);

    @Before
    public void setUp() {
        BundleHost.start();
        // Singletons that keep the application of the test that made them first.
        BundleHost.reset(ChannelDefineDAO.class, "mInstance");
        BundleHost.reset(MessageDAO.class, "mInstance");
        BundleHost.reset(AlarmMessageManager.class, "mInstance");
        BundleHost.reset(WXNotifyMessage.class, "mNotifyMessage");
        // The gateway is cleared before the record is added, so no answer left by another test is
        // replayed; the pull right after loads this test's channel definition, stored PERSIST with
        // NOTIFY, before anything is dispatched.
        ApiGateway.getInstance().clear();
        ApiGateway.getInstance().addRecord(DEFINES, "1.0", "[{channelDefineId:'" + mChannel
                + "',channelDefineName:'Promo',storeType:'PERSIST',notifyType:'NOTIFY'}]");
        MessageCenterBO.instance().getAllChannelDefines(true);
    }

    @After
    public void tearDown() {
        ApiGateway.getInstance().clear();
    }

    @Test
    public void timedMessageIsStoredAndShownWhenItsTimeComes() {
        final SystemMessage message = new SystemMessage();
        message.setMessageId(4711);
        message.setChannelId(mChannel);
        message.setChannelName("Promo");
        message.setTitle("Sale starts");
        message.setContent("Everything half price from ten");
        // 3600 * 1000 ms is one hour, and the alarm asserted below must be due at this exact
        // millisecond value.
        long showTime = System.currentTimeMillis() + 3600 * 1000;
        message.setClientShowTime(showTime);

        // As the agoo receiver hands on a pushed message, under its monitor path.
        MessageContext pushed = new MessageContext(message);
        pushed.setPath(MsgMonitor.getDPath("push"));
        // The test expects dispatch to return false for a message that is due later; the alarm
        // table entry appears only afterwards, hence the polling.
        assertFalse(MessageDispatcher.pushMessageDispatchInstance().dispatch(pushed));
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AlarmMessageDAO.instance().findMessageById(4711) != null;
            }
        });
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppUtil.getApplication().getSystemService(Context.ALARM_SERVICE));
        final NotificationManager notifications =
                (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The next scheduled alarm's trigger time must equal the message's client show time, one
        // hour on.
        assertEquals(showTime, alarm.getTriggerAtMs());
        assertEquals(0, shadowOf(notifications).size());

        // fireAlarm delivers the alarm's intent as if the hour had passed.
        alarms.fireAlarm(alarm);
        BundleHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).size() == 1;
            }
        });
        assertEquals("Sale starts", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        // Once the message is shown, it is gone from the alarm table and kept in its channel
        // instead, as the one row on page 1.
        assertNull(AlarmMessageDAO.instance().findMessageById(4711));
        List<SystemMessage> stored = MessageDAO.instance().findMessageWithChannelIdByPage(mChannel, 1);
        assertEquals(1, stored.size());
        assertEquals("Sale starts", stored.get(0).getTitle());
    }
}
