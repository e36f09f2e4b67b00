// Stand-in for the user-behaviour statistics SDK: events are written to the Android log, not
// uploaded.
package com.taobao.statistic;

import android.util.Log;

public class TBS {

    public static class Ext {

        public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3) {
            Log.i("TBS", "event " + eventId + " arg1=" + arg1 + " arg2=" + arg2 + " arg3=" + arg3);
        }
    }
}
