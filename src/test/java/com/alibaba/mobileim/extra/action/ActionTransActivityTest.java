/*
 * Checks that ActionTransActivity, started with a target intent, launches that intent for a result
 * and relays the result as an ACTION_CALLBACK broadcast before finishing. The test registers a
 * receiver first and builds the activity through Robolectric. It then feeds a result back to the
 * started intent and idles the main looper so the broadcast is delivered.
 */
package com.alibaba.mobileim.extra.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionTransActivityTest {

    @Test
    public void relaysTheTargetsResultAsCallbackBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        // Registered before the activity runs, so the relayed broadcast is captured in received.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(ActionConstant.ACTION_CALLBACK));

        Intent target = new Intent(Intent.ACTION_PICK);
        Intent start = new Intent(app, ActionTransActivity.class).putExtra(ActionConstant.TARGET_INTENT, target);
        ActivityController<ActionTransActivity> controller =
                Robolectric.buildActivity(ActionTransActivity.class, start).setup();
        ShadowActivity shadow = Shadows.shadowOf(controller.get());
        // The activity has launched the target itself, with REQUSET as its request code.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(ActionTransActivity.REQUSET, started.requestCode);

        Intent result = new Intent().putExtra("picked", "item-7");
        shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
        // The broadcast is delivered on the main looper, so the looper must be idled before
        // counting what arrived.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        Intent relayed = received.get(0);
        // The -1 default makes a missing result code fail the check instead of matching RESULT_OK.
        assertEquals(Activity.RESULT_OK, relayed.getIntExtra(ActionConstant.CALLBACK_CODE, -1));
        Intent data = relayed.getParcelableExtra(ActionConstant.CALLBACK_DATA);
        assertEquals("item-7", data.getStringExtra("picked"));
        // Once the result has been relayed, the activity has nothing more to do and finishes.
        assertTrue(controller.get().isFinishing());
    }
}
