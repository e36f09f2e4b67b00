/*
 * Thin static wrappers over Android SharedPreferences. getPreferences opens a named preferences
 * file in private mode. The boolean, string and long accessors all go through the app's default
 * preferences, so a value stored with setLongPrefs is read back by getLongPrefs under the same
 * key.
 */
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences helpers. The single-value methods use the app's default preferences.
 */
public class IMPrefsTools {

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPrefs(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    /**
     * Returns "" when the key is not set.
     */
    public static String getStringPrefs(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static long getLongPrefs(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    public static void setLongPrefs(Context context, String key, long value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getLongPrefs in the same process already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
