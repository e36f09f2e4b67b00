/*
 * Checks how the bundle reacts to the account being online on a PC. ImServer plays the PC client
 * and stores the notify-while-PC-online setting, and the IM core is read through TSYKit. setUp
 * starts a fresh host for the data file's user and keeps that user's prefixed server id. One test
 * logs in with the PC already online and notices off, then follows the home banner to the setting
 * screen. The other flips the setting off from the screen and checks that messages raise no
 * notification while the PC is online and do so again once it goes offline.
 */
package com.alibaba.wireless.wangwang.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.BundleHost;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.TSYKit;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account's PC login from the example host's start: the IM server plays the PC
 * client and the settings server stand-in keeps the PC-online notify setting.
 */
@RunWith(RobolectricTestRunner.class)
public class PcLoginTest {

    private final ImServer mServer = ImServer.getInstance();
    private ExampleHost.Data mData;
    private WWImpl mWW;
    private String mUser;

    @Before
    public void setUp() throws Exception {
        mData = ExampleHost.Data.load(ExampleHost.DATA_FILE);
        mWW = BundleHost.startFor(mData, UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        mUser = ExampleHost.PREFIX + mData.user.loginId;
    }

    @Test
    public void thePcLoginShowsTheHomeBannerWhichOpensThePcLoginSetting() {
        // the member turned the phone's notices off earlier and is on the PC when the phone logs in
        AliMemberHelper.getService().onMemberLogout();
        ExampleHost.waitFor(() -> !WXAliContext.isLogin(), 5000);
        mServer.setNotifyWhenPcOnline(mUser, false);
        mServer.setPcOnline(mUser, true);
        AliMemberHelper.getService().onMemberLogin(mData.user.loginId, mData.user.userId,
                mData.user.memberId, mData.user.sid);
        // The login must pick up both server flags: PC online, and notify-while-PC-online off.
        assertTrue(ExampleHost.waitFor(() -> WXAliContext.isLogin() && core().isPCWWOnline()
                && !core().isNotifyMsgWhenPCWWOnline(), 10000));

        Activity home = ExampleHost.showHome(mWW);
        // The banner is shown because the PC is online. Clicking it must start the PC-login
        // setting screen.
        View banner = home.findViewById(R.id.yellow_pc_login);
        assertTrue(banner.isShown());
        banner.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WWPCLoginSettingActivity.class.getName(), started.getComponent().getClassName());
        Activity setting = Robolectric.buildActivity(WWPCLoginSettingActivity.class, started).setup().get();
        // The unselected toggle mirrors the server-side setting, which is off.
        assertFalse(setting.findViewById(R.id.wave_online_msg_icon).isSelected());
    }

    @Test
    public void switchingTheSettingOffKeepsItOnTheServerAndMutesMessagesWhileThePcIsOnline() {
        final View toggle = Robolectric.buildActivity(WWPCLoginSettingActivity.class).setup().get()
                .findViewById(R.id.wave_online_msg_icon);
        // With no earlier change, the setting starts on.
        assertTrue(toggle.isSelected());
        toggle.performClick();
        assertTrue(ExampleHost.waitFor(() -> !toggle.isSelected(), 5000));
        // The click must have been stored on the server, not only in the view.
        assertFalse(mServer.isNotifyWhenPcOnline(mUser));

        mServer.setPcOnline(mUser, true);
        assertTrue(ExampleHost.waitFor(() -> core().isPCWWOnline(), 5000));
        // the data file's messages to the member, counted once the login has settled
        int unread = mData.messages.size() + mData.tribeMessages.size();
        // The unread count is waited on first, so the new message's effect can be told apart from
        // the initial sync.
        assertTrue(ExampleHost.waitFor(() -> mWW.getNoRedPointNum() == unread, 5000));
        mServer.sendMessage(ExampleHost.PREFIX + mData.friend.loginId, mUser, "while on the PC");
        assertTrue(ExampleHost.waitFor(() -> mWW.getNoRedPointNum() > unread, 5000));
        // Gives a notification time to appear before asserting that none was posted.
        ExampleHost.settle(300);
        assertFalse(notified("while on the PC"));

        // the PC client logs out: the next message is notified again
        mServer.setPcOnline(mUser, false);
        mServer.sendMessage(ExampleHost.PREFIX + mData.friend.loginId, mUser, "PC is off");
        assertTrue(ExampleHost.waitFor(() -> notified("PC is off"), 5000));
    }

    private static YWIMCore core() {
        return TSYKit.getInstance().getIMCore();
    }

    private static boolean notified(String text) {
        // Scans every posted notification's content text for the given text. String.valueOf makes
        // a null text read as "null" instead of throwing.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (String.valueOf(shadowOf(n).getContentText()).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
