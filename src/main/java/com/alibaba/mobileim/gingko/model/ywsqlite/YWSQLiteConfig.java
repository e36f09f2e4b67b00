package com.alibaba.mobileim.gingko.model.ywsqlite;

import android.app.Application;

/**
 * Settings of the SDK's database.
 */
public class YWSQLiteConfig {

    /**
     * The SDK's database is to be written in the clear. It always is: the build holds no cipher
     * for it, so there is nothing to switch off.
     */
    public static void disableDBEncrypt(Application application) {
    }
}
