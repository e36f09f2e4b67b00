// Stand-in for the host app's safe handler: a main-thread Handler whose callback errors are logged
// instead of crashing the app.
package com.alibaba.wireless.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class SafeHandler extends Handler {

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            Log.e("SafeHandler", "message " + msg.what + " failed", e);
        }
    }
}
