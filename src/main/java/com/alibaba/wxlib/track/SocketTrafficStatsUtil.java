package com.alibaba.wxlib.track;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-command socket statistics (keyed by cmd id) that the traffic alarm of TrafficStatsManager
 * logs and then clears.
 */
public class SocketTrafficStatsUtil {

    private static final Map<Integer, Integer> sSocketCounts = new HashMap<Integer, Integer>();
    private static final Map<Integer, Integer> sSocketResponseBytes = new HashMap<Integer, Integer>();

    /**
     * A copy of the count of each cmd.
     */
    public static synchronized Map<Integer, Integer> getSocketTrafficStats() {
        return new HashMap<Integer, Integer>(sSocketCounts);
    }

    /**
     * A copy of the response bytes of each cmd.
     */
    public static synchronized Map<Integer, Integer> getSocketResponseTrafficStats() {
        return new HashMap<Integer, Integer>(sSocketResponseBytes);
    }

    public static synchronized void clear() {
        sSocketCounts.clear();
        sSocketResponseBytes.clear();
    }
}
