/*
 * Wraps android.util.Log so that every level logs only while isOpen is true, which defaults to the
 * app's debug setting. Each message can also be mirrored into a registered TextView once on-screen
 * display is turned on. The view's text is replaced, not appended, so it shows only the latest
 * message. Calls return Log's result, or 0 when logging is off.
 */
package com.alibaba.wxlib.util;

import android.util.Log;
import android.widget.TextView;

public class TBSLog {
    public static boolean isOpen = SysUtil.isDebug();
    public static boolean isShowLogOnScreen = false;

    /**
     * Debug messages are written at info level.
     */
    public static int d(String TAG, String msg) {
        if (!isOpen) {
            return 0;
        }
        drawText(msg);
        return Log.i(TAG, msg);
    }

    public static int e(String TAG, String msg) {
        if (!isOpen) {
            return 0;
        }
        drawText(msg);
        return Log.e(TAG, msg);
    }

    public static int i(String TAG, String msg) {
        if (!isOpen) {
            return 0;
        }
        drawText(msg);
        return Log.i(TAG, msg);
    }

    public static int w(String TAG, String msg) {
        if (!isOpen) {
            return 0;
        }
        drawText(msg);
        return Log.w(TAG, msg);
    }

    public static int v(String TAG, String msg) {
        if (!isOpen) {
            return 0;
        }
        drawText(msg);
        return Log.v(TAG, msg);
    }

    public static int wtf(String TAG, String msg) {
        if (!isOpen) {
            return 0;
        }
        drawText(msg);
        return Log.wtf(TAG, msg);
    }

    public static void setScreenOpen(boolean isOpen) {
        TBSLog.isShowLogOnScreen = isOpen;
    }

    private static void drawText(final String msg) {
        if (isOpen && isShowLogOnScreen && mTextView != null) {
            // Posting to the view's thread lets log calls from any thread update it.
            mTextView.post(new Runnable() {

                @Override
                public void run() {
                    mTextView.setText(msg);
                }
            });
        }
    }

    public static TextView mTextView;

    public static void setmTextView(TextView pTextView) {
        mTextView = pTextView;
    }

    /**
     * Sets the text directly, unlike drawText, so it must be called on the view's UI thread.
     */
    public static void clearText() {
        if (mTextView != null) {
            mTextView.setText("");
        }
    }
}
