// Stand-in for the security SDK's dynamic data store: a key-value store kept in the app's
// SharedPreferences. put methods return 0 on success.
package com.taobao.securityjni;

import android.content.Context;
import android.content.SharedPreferences;

public class DynamicDataStore {

    private final SharedPreferences prefs;

    public DynamicDataStore(Context context) {
        prefs = context.getSharedPreferences("DynamicDataStore", Context.MODE_PRIVATE);
    }

    public int putString(String key, String value) {
        return prefs.edit().putString(key, value).commit() ? 0 : -1;
    }

    public int putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit() ? 0 : -1;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void removeString(String key) {
        prefs.edit().remove(key).commit();
    }
}
