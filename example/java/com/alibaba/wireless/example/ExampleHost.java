package com.alibaba.wireless.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.channel.imserver.SettingsServer;
import com.alibaba.mobileim.xplugin.support.implementx.SelectFriendsActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.host.HostPageActivity;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.net.ApiGateway;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import de.greenrobot.event.EventBus;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * An example host app: it plays the host's part and no more. It sets the application and the host
 * services the bundle reads (ServiceManager, ApplicationBundleContext's IApp with the bundle's
 * params), points the IM SDK's settings addresses at the settings server stand-in on this machine,
 * seeds the IM server and the API gateway from example/host-data.json, logs the member in
 * through the host's member service, then starts the bundle (new WWImpl(): preInit, init, login),
 * shows getWWHomeFragment() in a host activity and prints what the home screen shows.
 *
 * Runs under Robolectric: `mvn -B test -Dtest=ExampleHost` (README, "The start"); main does the
 * same through JUnit.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /** The data file, from the project's directory. */
    public static final String DATA_FILE = "example/host-data.json";
    /** The IM accounts of the host's members carry this prefix (LoginService: aliInit). */
    public static final String PREFIX = "cnalichn";

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(ExampleHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        Data data = Data.load(DATA_FILE);
        setUpHost(data);
        WWImpl ww = startBundle(data);
        FragmentActivity home = showHome(ww);
        System.out.println("== home screen of " + data.user.loginId + " ==");
        System.out.println("logged in: " + WXAliContext.isLogin());
        System.out.println("unread: " + ww.getNoRedPointNum() + " (red point: " + ww.getRedPointNum() + ")");
        System.out.println("-- texts on the screen --");
        for (String line : texts(home.getWindow().getDecorView())) {
            System.out.println(line);
        }
    }

    // ---- the host's part, shared with the tests ----

    /** The data file: the member, a friend, a tribe, messages to the member and the API records. */
    public static class Data {
        public Map<String, Object> params;
        public Member user;
        public Member friend;
        public TribeData tribe;
        public List<Msg> messages = new ArrayList<Msg>();
        public List<Msg> tribeMessages = new ArrayList<Msg>();
        public List<Record> records = new ArrayList<Record>();

        public static Data load(String path) throws IOException {
            try (Reader r = new FileReader(path)) {
                return new Gson().fromJson(r, Data.class);
            }
        }
    }

    public static class Member {
        public String loginId, userId, memberId, nick, sid;
    }

    public static class TribeData {
        public long id;
        public String name;
    }

    public static class Msg {
        public String from, text;
    }

    public static class Record {
        public String api, version;
        public JsonElement data;
    }

    /** The host's IApp: the bundle's params from the data file. */
    public static class HostApp implements IApp {
        private final HashMap<String, Object> mParams = new HashMap<String, Object>();

        public HostApp(Map<String, Object> params) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                // Gson reads numbers as doubles; WWImpl reads appid as an Integer
                mParams.put(e.getKey(), v instanceof Double ? Integer.valueOf(((Double) v).intValue()) : v);
            }
        }

        @Override public HashMap<String, Object> getWWParams() { return mParams; }
        @Override public Intent getWangwangIntent() { return new Intent("android.alibaba.action.WXMainActivity"); }
        @Override public Intent getHomeIntent() { return new Intent("android.alibaba.action.home"); }
        @Override public int getNotifySmallIcon() { return android.R.drawable.stat_notify_chat; }
        @Override public int getNotifyBigIcon() { return android.R.drawable.stat_notify_chat; }
        @Override public String getNotifySmallIconBackgroundColor() { return "#ff7300"; }
    }

    /**
     * The application, the host services and the host page, the IM server and gateway seeded from
     * data, and the member logged in through the host's member service.
     */
    public static void setUpHost(Data data) {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        // a new process for the app, but the JVM keeps an earlier test's statics: EventBus's
        // main-thread poster may wait on a looper Robolectric has since reset (it then delivers
        // nothing), and the notifier holds the old application's notification manager
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(WXNotifyMessage.class, "mNotifyMessage", null);
        registerServices();
        ApplicationBundleContext.getInstance().registerService(IApp.class, new HostApp(data.params));
        registerHostPage();
        Robolectric.setupContentProvider(DBProvider.class, DBProvider.DB_PROVIDER_AUTHORITY);

        ImServer server = ImServer.getInstance();
        server.clear();
        HttpChannel.sPCOnlineNotifyUrl = SettingsServer.getInstance().url(SettingsServer.PC_ONLINE_NOTIFY);
        HttpChannel.sRedirectChildAccountUrl = SettingsServer.getInstance().url(SettingsServer.CHILD_ACCOUNT);
        String user = PREFIX + data.user.loginId;
        String friend = PREFIX + data.friend.loginId;
        server.addAccount(user, data.user.userId, data.user.nick, data.user.sid, data.user.sid);
        server.addAccount(friend, data.friend.userId, data.friend.nick, "pw", "tk");
        server.addContact(user, friend, 0);
        server.addContact(friend, user, 0);
        if (data.tribe != null) {
            server.addTribe(data.tribe.id, data.tribe.name, user, friend);
            for (Msg m : data.tribeMessages) {
                server.sendTribeMessage(PREFIX + m.from, data.tribe.id, m.text);
            }
        }
        for (Msg m : data.messages) {
            server.sendMessage(PREFIX + m.from, user, m.text);
        }
        ApiGateway gateway = ApiGateway.getInstance();
        gateway.clear();
        for (Record r : data.records) {
            gateway.addRecord(r.api, r.version, r.data.toString());
        }
        AliMemberHelper.getService().onMemberLogin(data.user.loginId, data.user.userId, data.user.memberId, data.user.sid);
    }

    /** The host's services that the bundle gets from ServiceManager. */
    public static void registerServices() {
        ServiceManager.register(AliMemberService.class, AliMemberHelper.getService());
        ServiceManager.register(ImageService.class, new ImageService());
        ServiceManager.register(NetService.class, new NetService());
        ServiceManager.register(BindService.class, new BindService());
    }

    /**
     * The host page answers the actions no screen of the bundle answers and the URLs the host's
     * Nav opens; the host registers it with the package manager (the bundle's manifest is the one
     * Robolectric reads), and the support plug-in's friend picker likewise. Its home activity is
     * its launcher (a push notification's tap opens it).
     */
    public static void registerHostPage() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName home = new ComponentName(app, HomeHostActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, launcher);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, SelectFriendsActivity.class));
        ComponentName page = new ComponentName(app, HostPageActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        for (String action : HostPageActivity.ACTIONS) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
        }
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, web);
    }

    /**
     * new WWImpl(): preInit, and init as the host's init job "wangwang" (the bundle's kit waits for
     * that job's end), then login; waits (up to 10 s) for the IM login.
     */
    public static WWImpl startBundle(Data data) {
        final WWImpl ww = new WWImpl();
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.putAll(new HostApp(data.params).getWWParams());
        ww.preInit(params);
        InitScheduler.getInstance().registerJob("wangwang", ww::init);
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        ww.login();
        waitFor(WXAliContext::isLogin, 10000);
        return ww;
    }

    /** A host activity showing the bundle's home fragment, after the screen has settled. */
    public static FragmentActivity showHome(WWImpl ww) {
        FragmentActivity activity = Robolectric.buildActivity(HomeHostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(HomeHostActivity.CONTAINER, ww.getWWHomeFragment()).commitNow();
        settle(1500);
        return activity;
    }

    /** Runs the main looper until the condition holds or timeoutMs passes. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(20);
        }
        return true;
    }

    /** Lets the server's and the pool's threads work for ms, running the main looper meanwhile. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The host activity that shows the bundle's home fragment. */
    public static class HomeHostActivity extends FragmentActivity {
        static final int CONTAINER = 0x7f0f0001;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(CONTAINER);
            setContentView(frame);
        }
    }
}
