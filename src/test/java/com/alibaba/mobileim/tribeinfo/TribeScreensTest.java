package com.alibaba.mobileim.tribeinfo;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.EditText;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.imserver.ImServer;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribeinfo.ui.CreateTribeActivity;
import com.alibaba.mobileim.tribeinfo.ui.contact.TribeContactsActivity;
import com.alibaba.sdk.android.tribe.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TribeScreensTest {
    private static final String APP_KEY = "23015524";
    private static final String PREFIX = "cnhhupan";
    private final ImServer mServer = ImServer.getInstance();
    private static int sRun;
    private String mAlice, mBob;

    @Before
    public void setUp() {
        YWAPI.aliInit(RuntimeEnvironment.getApplication(), APP_KEY, PREFIX);
        mServer.clear();
        int run = ++sRun;
        mAlice = "salice" + run;
        mBob = "sbob" + run;
        mServer.addAccount(PREFIX + mAlice, "1" + run, "Alice", "pw", "tk");
        mServer.addAccount(PREFIX + mBob, "2" + run, "Bob", "pw", "tk");
        mServer.addTribe(101, "Tea", PREFIX + mAlice, PREFIX + mBob);
        mServer.addTribe(102, "Chess", PREFIX + mBob, PREFIX + mAlice);
    }

    @Test
    public void listsTribes() throws Exception {
        YWIMCore core = login(mAlice);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeContactsActivity.class);
        intent.putExtra("user_context", core.getUserContext());
        TribeContactsActivity activity = Robolectric.buildActivity(TribeContactsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.aliwx_tribe_list);
        for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tea", ((YWTribe) list.getAdapter().getItem(0)).getTribeName());
        activity.findViewById(R.id.aliwx_tribes_joined).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Chess", ((YWTribe) list.getAdapter().getItem(0)).getTribeName());
        assertNotNull(list.getAdapter().getView(0, null, list));
    }

    @Test
    public void createsTribe() throws Exception {
        YWIMCore core = login(mAlice);
        Application app = RuntimeEnvironment.getApplication();
        Intent none = new Intent(app, TribeInfoUtilActivity.class);
        assertTrue(Robolectric.buildActivity(TribeInfoUtilActivity.class, none).setup().get().isFinishing());

        Intent intent = new Intent(app, TribeInfoUtilActivity.class);
        intent.setAction(TribeInfoUtilActivity.ACTION_CREATE_TRIBE);
        intent.putExtra("user_context", core.getUserContext());
        TribeInfoUtilActivity util = Robolectric.buildActivity(TribeInfoUtilActivity.class, intent).setup().get();
        assertTrue(util.isFinishing());
        Intent next = shadowOf(util).getNextStartedActivity();
        assertEquals(CreateTribeActivity.class.getName(), next.getComponent().getClassName());

        CreateTribeActivity create = Robolectric.buildActivity(CreateTribeActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.aliwx_tribe_name)).setText("Go club");
        ((EditText) create.findViewById(R.id.aliwx_tribe_notice)).setText("Sundays");
        create.findViewById(R.id.aliwx_create_button).performClick();
        for (int i = 0; i < 300 && !create.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(create.isFinishing());
        boolean found = false;
        for (YWTribe t : core.getTribeService().getAllTribes()) {
            if ("Go club".equals(t.getTribeName())) { found = true; }
        }
        assertTrue(found);
        assertEquals(3, core.getTribeService().getAllTribes().size());
    }

    private static YWIMCore login(String userId) throws InterruptedException {
        YWIMCore core = ((com.alibaba.mobileim.YWIMKit) YWAPI.getIMKitInstance(userId, APP_KEY)).getIMCore();
        final CountDownLatch done = new CountDownLatch(1);
        core.getLoginService().login(YWLoginParam.createLoginParam(userId, "pw"), new IWxCallback() {
            public void onSuccess(Object... r) { done.countDown(); }
            public void onError(int c, String i) { done.countDown(); }
            public void onProgress(int p) {}
        });
        while (!done.await(10, MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return core;
    }
}
