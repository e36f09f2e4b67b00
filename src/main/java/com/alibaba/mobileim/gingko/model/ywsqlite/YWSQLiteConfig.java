package com.alibaba.mobileim.gingko.model.ywsqlite;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings of the SDK's database, kept in the app's default preferences so that every process
 * opening the database reads the same.
 */
public class YWSQLiteConfig {

    private static final String KEY_DB_ENCRYPT = "ywsqlite_db_encrypt";

    /**
     * The SDK's database is written in the clear from now on; call it before the first login.
     */
    public static void disableDBEncrypt(Application application) {
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean(KEY_DB_ENCRYPT, false).apply();
    }

    /**
     * Whether the SDK's database is to be encrypted: true unless disableDBEncrypt was called.
     */
    public static boolean isDBEncryptEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_DB_ENCRYPT, true);
    }
}
