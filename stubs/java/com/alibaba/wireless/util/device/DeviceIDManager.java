// Stand-in for the host app's device id: made once per install and kept in SharedPreferences.
package com.alibaba.wireless.util.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIDManager {

    private static final DeviceIDManager INSTANCE = new DeviceIDManager();

    public static DeviceIDManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getLocalDeviceID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = sp.getString("local_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("local_device_id", id).commit();
        }
        return id;
    }
}
