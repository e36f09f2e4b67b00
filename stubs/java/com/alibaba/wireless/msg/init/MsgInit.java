// Stand-in for the host message centre's start-up: the centre keeps everything in memory, so
// setting up only notes the config group; listeners go to the message service.
package com.alibaba.wireless.msg.init;

import android.util.Log;

import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageArriveListener;

public class MsgInit {
    private static final String TAG = "MsgInit";

    /**
     * bizGroup names the config group of the message centre's channels; null keeps the default.
     */
    public static void init(String bizGroup) {
        Log.d(TAG, "message centre set up, config group " + bizGroup);
    }

    public static void register(IMessageArriveListener listener) {
        MessageServiceImpl.getInstance().registerListener(listener);
    }
}
