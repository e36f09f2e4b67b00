package com.alibaba.wireless.wangwang.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.core.WXAliContext;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 23, from the example host's start: the open home screen follows the host's logout and
 * the next member's login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateActionAndCloudTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final String mId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private ExampleHost.Data mData;
    private WWImpl mWW;

    @Before
    public void setUp() throws Exception {
        mData = ExampleHost.Data.load(ExampleHost.DATA_FILE);
        mData.user.loginId = "u" + mId;
        mData.user.sid = "sid-" + mId;
        ExampleHost.setUpHost(mData);
        if (!WWImpl.isInit()) {
            mWW = ExampleHost.startBundle(mData);
        } else {
            mWW = new WWImpl();
            mWW.login();
            ExampleHost.waitFor(WXAliContext::isLogin, 10000);
        }
    }

    @After
    public void tearDown() {
        AliMemberHelper.getService().onMemberLogout();
        ExampleHost.waitFor(() -> !WXAliContext.isLogin(), 5000);
    }

    @Test
    public void openHomeScreenFollowsALogoutAndTheNextMembersLogin() {
        FragmentActivity home = ExampleHost.showHome(mWW);
        String bobsLast = mData.messages.get(mData.messages.size() - 1).text;
        assertTrue(ExampleHost.waitFor(() -> shows(home, "在线") && shows(home, bobsLast), 5000));

        AliMemberHelper.getService().onMemberLogout();
        assertTrue(ExampleHost.waitFor(() -> !shows(home, "在线") && !shows(home, bobsLast), 5000));

        String carol = "c" + mId;
        ImServer.getInstance().addAccount(ExampleHost.PREFIX + carol, "1003", "Carol", "pw", "sid-" + carol);
        ImServer.getInstance().sendMessage(ExampleHost.PREFIX + mData.friend.loginId, ExampleHost.PREFIX + carol, "hi carol");
        AliMemberHelper.getService().onMemberLogin(carol, "1003", "b2b-" + carol, "sid-" + carol);
        assertTrue(ExampleHost.waitFor(() -> shows(home, "在线") && shows(home, "hi carol"), 10000));
        assertFalse(shows(home, bobsLast));
    }

    private static boolean shows(FragmentActivity activity, String text) {
        List<String> texts = ExampleHost.texts(activity.getWindow().getDecorView());
        return texts.contains(text);
    }
}
