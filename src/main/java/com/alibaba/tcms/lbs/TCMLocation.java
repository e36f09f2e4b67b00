/*
 * Wraps the Android LocationManager to deliver location fixes to a TCMCallback. registerLocation
 * builds a Criteria, moves to the main looper if needed, picks an enabled provider and subscribes
 * this object as the listener. Each fix then goes to onSuccess, and a disabled provider goes to
 * onError. The looper flag decides whether updates continue or end after the first fix, and stop
 * ends them at any time. getAddress is a separate reverse-geocoding helper that shares only the
 * context.
 */
package com.alibaba.tcms.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.tcms.TCMCallback;
import com.alibaba.tcms.utils.PushLog;

import java.util.List;

public class TCMLocation implements LocationListener {
    private static final String TAG = "TCMLocation";

    /**
     * Minimum interval between updates in milliseconds and minimum movement in meters; 0 meters
     * means distance alone never holds back an update.
     */
    private static final int MIN_TIME = 5000;
    private static final int MIN_DISTANCE = 0;

    private TCMCallback<Location> locationCallback;
    /**
     * When false, updates are removed after the next delivered fix, so the request becomes
     * one-shot.
     */
    private boolean looper = true;
    private Context mContext;
    private LocationManager locationManager;
    private Handler handler = new Handler(Looper.getMainLooper());

    public TCMLocation(Context ctx, boolean looper, TCMCallback<Location> locationCallback) {
        mContext = ctx;
        this.locationCallback = locationCallback;
        this.looper = looper;
        locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * <pre>
     * 停止定位
     * </pre>
     */
    public void stop() {
        looper = false;
        locationManager.removeUpdates(this);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.location.LocationListener#onLocationChanged(android.location
     * .Location)
     */
    @Override
    public void onLocationChanged(Location location) {
        if (locationCallback != null) {
            locationCallback.onSuccess(location);
        }
        // Checked after the callback, so a one-shot request still delivers its fix before
        // unregistering.
        if (!looper) {
            locationManager.removeUpdates(this);
        }
    }

    public Address getAddress(double latitude, double longitude) {
        Geocoder gc = new Geocoder(mContext);
        try {
            // Asks for at most one result; an empty list, a null list or any exception yields
            // null.
            List<Address> list = gc.getFromLocation(latitude, longitude, 1);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        PushLog.i(TAG, "onStatusChanged: provider" + provider + "---status:" + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        PushLog.i(TAG, "onProviderEnable provideEnable " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (locationCallback != null) {
            // Reports error code 1 with the disabled provider's name as the message.
            locationCallback.onError(1, provider);
        }
    }

    /**
     * 注册定位监听
     *
     * @param gps 是否要求高精度定位
     */
    public void registerLocation(boolean gps) {
        final Criteria criteria = getCriteria(gps);

        // requestLocationUpdates without an explicit Looper needs a looper on the calling thread,
        // so calls from other threads are posted to the main-thread handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            registerLocation(criteria);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    registerLocation(criteria);
                }
            });
        }
    }

    /**
     * 最优原则获取provider
     */
    private void registerLocation(Criteria criteria) {
        try {
            String provider = locationManager.getBestProvider(criteria, true);

            // A best-provider answer of "gps" is replaced with "network", so the gps provider is
            // never subscribed even when fine accuracy was asked for; any exception from the
            // request is only logged.
            if ("gps".equals(provider)) {
                provider = "network";
            }

            locationManager.requestLocationUpdates(
                    provider, MIN_TIME, MIN_DISTANCE, this);
            PushLog.d(TAG, "provider:" + provider);

        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
    }

    private Criteria getCriteria(boolean gps) {
        Criteria criteria = new Criteria();

        // Without gps the accuracy is left unset, so the provider choice rests on the remaining
        // requirements.
        if (gps) {
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
        }
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(true);
        criteria.setSpeedRequired(true);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }
}
