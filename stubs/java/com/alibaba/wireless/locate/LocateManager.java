// Stand-in for the host app's locator: answers with the location the host set (no city until then).
package com.alibaba.wireless.locate;

public class LocateManager {

    private static volatile LocateInfo sLast = new LocateInfo(null);

    public static void setLastLocation(LocateInfo info) {
        sLast = info;
    }

    public static LocateInfo getLastLocation() {
        return sLast;
    }
}
