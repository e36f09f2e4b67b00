package com.alibaba.mobileim.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices to the user. One toast is kept, so a new notice replaces the one still showing.
 */
public class IMNotificationUtils {

    private static final IMNotificationUtils sInstance = new IMNotificationUtils();

    private Toast mToast;

    private IMNotificationUtils() {
    }

    public static IMNotificationUtils getInstance() {
        return sInstance;
    }

    /**
     * Shows the string resId as a short toast; call it on the main thread.
     */
    public void showToast(int resId, Context context) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
