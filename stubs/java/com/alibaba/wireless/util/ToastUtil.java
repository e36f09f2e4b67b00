// Stand-in for the host app's toast helper: shows a short toast on the main thread.
package com.alibaba.wireless.util;

import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(int resId) {
        showToast(AppUtil.getApplication().getString(resId));
    }

    public static void showToast(final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            Handler_.getInstance().post(show);
        }
    }
}
