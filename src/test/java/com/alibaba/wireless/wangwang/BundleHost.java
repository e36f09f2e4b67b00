package com.alibaba.wireless.wangwang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.example.ExampleHost;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.sysmsg.db.AgooConversationDAO;
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageDAO;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the bundle's service tests: the application, its database provider, the
 * bundle's init job with the host's IM params (appkey, appid), and the member it reports as
 * logged in. The IM prefix is the one LoginService gives the SDK.
 */
public final class BundleHost {

    public static final String PREFIX = "cnalichn";
    private static final String APPKEY = "23015524";
    private static final int WAIT_MILLIS = 10000;

    private BundleHost() {
    }

    /**
     * A new application and database for this test: the DAO singletons keep the old resolver.
     */
    public static void start() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(DBProvider.class, DBProvider.DB_PROVIDER_AUTHORITY);
        reset(AgooConversationDAO.class, "mInstance");
        reset(AlarmMessageDAO.class, "mInstance");
        // an earlier test's looper reset may have dropped the message of EventBus's main-thread
        // poster, which then delivers nothing more
        reset(EventBus.class, "defaultInstance");
        reset(WXNotifyMessage.class, "mNotifyMessage");
        ApplicationBundleContext.getInstance().registerService(IApp.class, new HostApp());
        ExampleHost.registerServices();
        InitScheduler.getInstance().registerJob("wangwang", new Runnable() {
            @Override
            public void run() {
                new WWImpl().init();
            }
        });
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
    }

    /**
     * The host reports the member logged in; the bundle logs in to the IM server with its session
     * (the IM core of an earlier test's member is dropped first).
     */
    public static void logIn(String loginId, String sid) {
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
     * The example host's start for a member of the test's own (the data file's member under id):
     * the host logs the last test's member out, sets itself up and logs the member in; the bundle
     * is started once for the JVM, then logs each member in.
     */
    public static WWImpl startFor(ExampleHost.Data data, String id) {
        data.user.loginId = "u" + id;
        data.user.sid = "sid-" + id;
        if (WWImpl.isInit()) {
            AliMemberHelper.getService().onMemberLogout();
            ExampleHost.waitFor(() -> !WXAliContext.isLogin(), 5000);
        }
        ExampleHost.setUpHost(data);
        if (!WWImpl.isInit()) {
            return ExampleHost.startBundle(data);
        }
        WWImpl ww = new WWImpl();
        ww.login();
        ExampleHost.waitFor(WXAliContext::isLogin, 10000);
        return ww;
    }

    /**
     * Runs the main looper until condition holds; the server and the DAOs work on their threads.
     */
    public static void waitFor(Callable<Boolean> condition) {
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

    /**
     * Drops a singleton, which keeps the resolver or context of the test that made it.
     */
    public static void reset(Class<?> singleton, String field) {
        try {
            Field instance = singleton.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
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

    /**
     * The host logs its member out; waits until the IM session has ended, so that the next test
     * starts logged out.
     */
    public static void logOut() {
        AliMemberHelper.getService().onMemberLogout();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !WXAliContext.isLogin();
            }
        });
    }

    public static View layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The first view under view (or view) that is a TextView showing text. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
