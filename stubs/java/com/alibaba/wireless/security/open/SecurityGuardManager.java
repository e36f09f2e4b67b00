// Stand-in for the security SDK's entry point: the dynamic store keeps its data in SharedPreferences,
// the static store reads the application's manifest meta-data.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {

    private static SecurityGuardManager sInstance;

    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SecurityGuardManager(context);
        }
        return sInstance;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final SharedPreferences sp = context.getSharedPreferences("security_dynamic_store", Context.MODE_PRIVATE);
        return new IDynamicDataStoreComponent() {
            @Override
            public int putString(String key, String value) {
                return sp.edit().putString(key, value).commit() ? 0 : 1;
            }

            @Override
            public int putLong(String key, long value) {
                return sp.edit().putLong(key, value).commit() ? 0 : 1;
            }

            @Override
            public String getString(String key) {
                return sp.getString(key, null);
            }

            @Override
            public long getLong(String key) {
                return sp.getLong(key, 0L);
            }

            @Override
            public void removeString(String key) {
                sp.edit().remove(key).commit();
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getExtraData(String key, String defaultValue) {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle meta = info.metaData;
                    return meta != null && meta.containsKey(key) ? String.valueOf(meta.get(key)) : defaultValue;
                } catch (PackageManager.NameNotFoundException e) {
                    return defaultValue;
                }
            }
        };
    }
}
