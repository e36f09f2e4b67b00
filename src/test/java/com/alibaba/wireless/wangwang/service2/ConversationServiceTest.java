package com.alibaba.wireless.wangwang.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.sysmsg.db.AgooConversationDAO;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bundle's conversation service lists the account the host logged in (WWImpl, LoginService)
 * with its chats' last messages; MessageCountHelper's red-point counts add up their unread.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationServiceTest {

    private static final String APPKEY = "23015524";
    private static final String PREFIX = "cnalichn";
    private static final int WAIT_MILLIS = 10000;

    private final ImServer mServer = ImServer.getInstance();
    /** Users of their own for each test: the SDK keeps a core per account for the process. */
    private final String mSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String mAlice = "alice" + mSuffix;

    @Before
    public void setUp() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(DBProvider.class, DBProvider.DB_PROVIDER_AUTHORITY);
        Field dao = AgooConversationDAO.class.getDeclaredField("mInstance");
        dao.setAccessible(true);
        dao.set(null, null);
        mServer.clear();
        mServer.addAccount(PREFIX + mAlice, "2088001", "Alice", "alice-sid", "alice-sid");
        mServer.addAccount(PREFIX + "bob" + mSuffix, "2088002", "Bob", "pw", "tk");
        mServer.addAccount(PREFIX + "carol" + mSuffix, "2088003", "Carol", "pw", "tk");
    }

    @Test
    public void listsTheAccountsConversationsAndCountsTheirUnread() {
        hostLogsIn(mAlice, "alice-sid");
        mServer.sendMessage(PREFIX + "bob" + mSuffix, PREFIX + mAlice, "hi");
        mServer.sendMessage(PREFIX + "bob" + mSuffix, PREFIX + mAlice, "are you there?");
        mServer.sendMessage(PREFIX + "carol" + mSuffix, PREFIX + mAlice, "order shipped");

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageCountHelper.getInstance().getWWNormalUnreadMsgNum() == 3;
            }
        });
        List<ConversationModel> list = WWServiceManager.getConversationService().getConversationList();
        assertEquals(2, list.size());
        ConversationModel bob = WWServiceManager.getConversationService().getConversationById(PREFIX + "bob" + mSuffix);
        assertEquals("are you there?", bob.getContent());
        assertEquals(2, bob.getUnReadCount());
        assertEquals(1, MessageCountHelper.getInstance().getUnreadMsgCountByUserId(PREFIX + "carol" + mSuffix));
        assertEquals(0, MessageCountHelper.getInstance().getWWPointUnreadMsgNum());
        assertEquals(3, new WWImpl().getNoRedPointNum());

        WWServiceManager.getConversationService().markReaded(PREFIX + "bob" + mSuffix);
        assertEquals(1, MessageCountHelper.getAllWWUnreadCount());
    }

    /**
     * As the host does: the bundle's init job (WWImpl with the host's IM params), then the member
     * it reports as logged in, whose session logs the bundle in to the IM server.
     */
    private static void hostLogsIn(String loginId, String sid) {
        ApplicationBundleContext.getInstance().registerService(IApp.class, new HostApp());
        InitScheduler.getInstance().registerJob("wangwang", new Runnable() {
            @Override
            public void run() {
                new WWImpl().init();
            }
        });
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        TSYKit.getInstance().destory();
        AliMemberHelper.getService().onMemberLogin(loginId, "1" + loginId, "b2b-" + loginId, sid);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WXAliContext.isLogin();
            }
        });
    }

    /**
     * Runs the main looper until condition holds; the server answers on its own thread.
     */
    private static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static class HostApp implements IApp {
        @Override
        public HashMap<String, Object> getWWParams() {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("appkey", APPKEY);
            params.put("appid", 2);
            return params;
        }

        @Override
        public Intent getWangwangIntent() {
            return null;
        }

        @Override
        public Intent getHomeIntent() {
            return null;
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
