// Stand-in for the host app's user-tracking log: writes each event to the Android log, no upload.
package com.alibaba.wireless.ut;

import android.util.Log;

import java.util.Arrays;

public class UTLog {

    private static final String TAG = "UTLog";

    public static void pageButtonClick(String name) {
        Log.i(TAG, "click " + name);
    }

    public static void pageButtonClick(String name, String arg) {
        Log.i(TAG, "click " + name + " " + arg);
    }

    public static void pageButtonClickExt(String name, String... args) {
        Log.i(TAG, "click " + name + " " + Arrays.toString(args));
    }

    public static void customEvent(String eventId, String arg1, String arg2) {
        Log.i(TAG, "event " + eventId + " " + arg1 + " " + arg2);
    }
}
