/*
 * onCreate first looks for the newest last known fix among the enabled providers. If there is
 * none, it shows a no-location tip and stops there, and no lookup runs. Otherwise AddressTask
 * turns the fix into rows on a background thread. Its onPostExecute then hides the tip and hands
 * the rows to the list. The list's click callback builds the result intent and finishes the
 * screen, so the rows must exist before anything can be picked.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.PositionRecyclerView;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendFunView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Position picker of the chat screen: lists the addresses around the device's last known location;
 * the one tapped goes back to the chat as lng, lat and currentAddr with result code 3001.
 */
public class EventsActivity extends Activity {

    /**
     * The upper bound passed to getFromLocation; the geocoder may return fewer addresses.
     */
    private static final int MAX_ADDRESSES = 10;

    private PositionRecyclerView positionRecyclerView;
    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wave_events_layout);
        findViewById(R.id.wave_events_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipView = (TextView) findViewById(R.id.wave_events_tip);
        positionRecyclerView = (PositionRecyclerView) findViewById(R.id.wave_events_position_list);
        positionRecyclerView.setOnItemClickListener(new PIOCallback() {
            @Override
            public void onClick(PositionModel info) {
                Intent intent = new Intent();
                intent.putExtra("lng", info.getmLongitude());
                intent.putExtra("lat", info.getmLatitude());
                intent.putExtra("currentAddr", info.getName());
                // Setting the result before finish() is what delivers the extras to the activity
                // that started this screen.
                setResult(SendFunView.RESPOND_CODE_SUCCESS, intent);
                finish();
            }
        });

        Location location = getLastLocation();
        // Null means no enabled provider had a fix, or the permission check failed before any fix
        // was found.
        if (location == null) {
            tipView.setText(R.string.wave_events_no_location);
            return;
        }
        new AddressTask().execute(location);
    }

    /** The newest fix any enabled provider holds, or null. */
    private Location getLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers. A denied location permission throws
            // out of the loop, and the fix found so far is returned.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // The newest fix wins. For example, a gps fix with time 1000 loses to a network
                // fix with time 1500. On equal times the first one found is kept.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            ToastUtil.showToast(getString(R.string.wave_events_no_permission));
        }
        return best;
    }

    /** Looks the addresses up off the main thread; the first row is the location itself. */
    private class AddressTask extends AsyncTask<Location, Void, List<PositionModel>> {

        @Override
        protected List<PositionModel> doInBackground(Location... params) {
            // Only one location is ever passed to execute, so only the first parameter is read.
            Location location = params[0];
            List<PositionModel> positions = new ArrayList<PositionModel>();
            List<Address> addresses = null;
            // Without a geocoder backend the lookup is skipped and the fallback row below is used.
            if (Geocoder.isPresent()) {
                try {
                    addresses = new Geocoder(EventsActivity.this).getFromLocation(location.getLatitude(),
                            location.getLongitude(), MAX_ADDRESSES);
                } catch (IOException e) {
                    // A failed lookup, such as one with no network, is treated the same as an
                    // empty result.
                    addresses = null;
                }
            }
            if (addresses == null || addresses.isEmpty()) {
                // The fallback row is the raw fix itself. Its name is "lat,lng", for example
                // "30.27,120.15", while the constructor takes longitude first.
                PositionModel model = new PositionModel(location.getLongitude(), location.getLatitude());
                model.setName(location.getLatitude() + "," + location.getLongitude());
                positions.add(model);
                return positions;
            }
            for (Address address : addresses) {
                // An address without coordinates falls back to the device's fix, so every row has
                // a usable position.
                double lng = address.hasLongitude() ? address.getLongitude() : location.getLongitude();
                double lat = address.hasLatitude() ? address.getLatitude() : location.getLatitude();
                PositionModel model = new PositionModel(lng, lat);
                model.setName(addressLine(address));
                positions.add(model);
            }
            return positions;
        }

        @Override
        protected void onPostExecute(List<PositionModel> positions) {
            // onPostExecute runs on the main thread, which is why the views can be touched here.
            tipView.setVisibility(View.GONE);
            positionRecyclerView.setList(positions);
        }
    }

    private static String addressLine(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        // The feature name is used only when no address line produced any text.
        if (sb.length() == 0 && address.getFeatureName() != null) {
            sb.append(address.getFeatureName());
        }
        return sb.toString();
    }
}
