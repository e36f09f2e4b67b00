/*
 * Drives EventsActivity under Robolectric with a faked location service and checks what it shows
 * and what it returns. Before each test builds the activity, setUp hands the Robolectric
 * application to AppUtil and grants both location permissions. One test plants a GPS fix, waits
 * for the position list to fill, lays the list out and taps its single row, then reads the result
 * code and extras. The other test plants no fix and reads the tip text.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.view.PositionRecyclerView;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendFunView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The position picker lists the place the device is at; the row tapped goes back to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    @Before
    public void setUp() {
        // This runs before each test builds the activity, so AppUtil already holds the application
        // when the activity starts.
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        // Both permissions are granted for every test, so in the second test the tip comes from
        // having no fix, not from a refused permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void theTappedPlaceGoesBackWithResult3001() throws Exception {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled and given a last known fix. The coordinates 30.25 and
        // 120.17 are the values the result extras are checked against below.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.17);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        PositionRecyclerView list = (PositionRecyclerView) activity.findViewById(R.id.wave_events_position_list);
        RecyclerView recyclerView = list.mRecyclerView;
        // The list may only fill after queued main-thread work has run. The loop idles the main
        // looper up to 100 times, 20 ms apart (about 2 s at most), and stops as soon as the
        // adapter holds an item. The assert then requires exactly one place.
        for (int i = 0; i < 100 && recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, recyclerView.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it has been measured and laid out, so
        // getChildAt(0) below depends on this 480×800 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        recyclerView.getChildAt(0).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(SendFunView.RESPOND_CODE_SUCCESS, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // A missing extra reads as the default 0 and fails against 120.17 or 30.25. The 1e-9 delta
        // allows for double rounding.
        assertEquals(120.17, result.getDoubleExtra("lng", 0), 1e-9);
        assertEquals(30.25, result.getDoubleExtra("lat", 0), 1e-9);
        // The expected address is the latitude, a comma, then the longitude: 30.25 and 120.17 give
        // "30.25,120.17".
        assertEquals("30.25,120.17", result.getStringExtra("currentAddr"));
    }

    @Test
    public void withoutALocationTheTipSaysSo() {
        // No last known location is planted here, although setUp grants the permissions, so the
        // tip must show the wave_events_no_location string.
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();

        TextView tip = (TextView) activity.findViewById(R.id.wave_events_tip);
        assertEquals(activity.getString(R.string.wave_events_no_location), tip.getText().toString());
    }
}
