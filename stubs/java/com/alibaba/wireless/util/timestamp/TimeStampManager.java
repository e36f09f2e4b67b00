// Stand-in for the host app's server clock: no server clock to sync with here, so the device clock (ms).
package com.alibaba.wireless.util.timestamp;

public class TimeStampManager {

    public static long getServerTime() {
        return System.currentTimeMillis();
    }
}
