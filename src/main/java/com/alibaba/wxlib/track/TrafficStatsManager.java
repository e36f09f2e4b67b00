/*
 * Measures how much network traffic the app used between two calls to checkTrafficStats, which
 * takes a snapshot from TrafficStaticUtil and subtracts the one kept from the previous call. The
 * differences for the requested type go to AppMonitorWrapper. When the mobile difference is above
 * 15 MiB it logs the most requested URLs and the socket counts, then uploads the log. The first
 * successful call only stores a baseline. URL counts and socket stats are cleared after each
 * comparison, so they cover the same interval as the byte difference.
 */
package com.alibaba.wxlib.track;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class TrafficStatsManager {

    public static final String TYPE_ALL = "all";
    public static final String TYPE_MOBILE = "rmnet";
    public static final String TYPE_WLAN = "wlan";

    /**
     * Maps a URL to a request count that other code fills in. Here it is read and cleared only
     * while holding a lock on the map itself, so code that writes to it needs the same lock.
     */
    public static HashMap<String, Integer> sUrlCountMap = new HashMap<String, Integer>();

    /**
     * Created eagerly; lastRecordData is instance state, so callers that go through getInstance
     * share one baseline.
     */
    private static TrafficStatsManager mInstance = new TrafficStatsManager();

    public static TrafficStatsManager getInstance() {
        return mInstance;
    }

    private static final String TAG = "TrafficStatsManager";
    private static final String MODULE = "TrafficStats";
    private static final String POINT_MOBILE = "mobile";
    //流量报警阈值，单位 B    15M
    private static final long TRAFFIC_ALERT_THRESHOLD = 15*1024*1024;

    private TrafficStaticUtil.TrafficData lastRecordData;

    private static final int TrafficStatsEventId = 24256;

    public void checkTrafficStats(String type) {
        // The snapshot starts a shell and waits on its output, so calls from the main thread are
        // refused with an exception.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new RuntimeException("该方法不能在主线程调用!");
        }
        // Debug builds throw on a null or unknown type, while other builds quietly use mobile; for
        // example "foo" becomes "rmnet" there.
        if (SysUtil.isDebug()) {
            if (type == null || (!TrafficStaticUtil.TYPE_ALL.equals(type) && !TrafficStaticUtil.TYPE_MOBILE.equals(type) && !TrafficStaticUtil.TYPE_WLAN.equals(type))) {
                throw new RuntimeException("流量统计必须指定类型!");
            }
        } else {
            if (type == null || (!TrafficStaticUtil.TYPE_ALL.equals(type) && !TrafficStaticUtil.TYPE_MOBILE.equals(type) && !TrafficStaticUtil.TYPE_WLAN.equals(type))) {
                type = TrafficStaticUtil.TYPE_MOBILE;
            }
        }

        TrafficStaticUtil.TrafficData trafficData = TrafficStaticUtil.getUsedTrafficData();
        // A failed snapshot keeps the old baseline, so the next difference spans both intervals.
        if (trafficData == null) {
            BaseLog.e(TAG, "Traffic data is null!");
            return;
        }
        if (lastRecordData != null) {
            String[] dimensionNameStrings = new String[]{"appname"};
            String[] dimensionValuesStrings = new String[]{SysUtil.getCurProcessName(SysUtil.sApp)};
            final String[] measureNames = new String[]{"send", "recv", "total"};
            long mobileRecBytes = trafficData.mMobileRecBytes - lastRecordData.mMobileRecBytes;
            long mobileSendBytes = trafficData.mMobileSendBytes - lastRecordData.mMobileSendBytes;
            long wifiRecBytes = trafficData.mWifiRecBytes - lastRecordData.mWifiRecBytes;
            long wifiSendBytes = trafficData.mWifiSendBytes - lastRecordData.mWifiSendBytes;
            long totalRecBytes = trafficData.mTotalRecBytes - lastRecordData.mTotalRecBytes;
            long totalSendBytes = trafficData.mTotalSendBytes - lastRecordData.mTotalSendBytes;
            BaseLog.d(TAG, "===================================================================");
            BaseLog.d(TAG, "mobileRecBytes:" + mobileRecBytes + ", mobileSendBytes:" + mobileSendBytes);
            BaseLog.d(TAG, "wifiRecBytes:" + wifiRecBytes + ", wifiSendBytes:" + wifiSendBytes);
            BaseLog.d(TAG, "totalRecBytes:" + totalRecBytes + ", totalSendBytes:" + totalSendBytes);
            BaseLog.d(TAG, "===================================================================");
            // The "all" type sends no stat, but it still runs the alarm check and the clearing
            // below.
            if (TrafficStaticUtil.TYPE_MOBILE.equals(type)) {
                String[] measureValues = new String[]{
                        String.valueOf(mobileSendBytes), String.valueOf(mobileRecBytes), String.valueOf(mobileRecBytes + mobileSendBytes)};
                AppMonitorWrapper.statCommit("Core",
                        "MobileTraffic", dimensionNameStrings, dimensionValuesStrings, measureNames, measureValues);
            } else if (TrafficStaticUtil.TYPE_WLAN.equals(type)) {
                String[] measureValues = new String[]{
                        String.valueOf(wifiSendBytes), String.valueOf(wifiRecBytes), String.valueOf(wifiRecBytes + wifiSendBytes)};
                AppMonitorWrapper.statCommit("Core",
                        "WlanTraffic", dimensionNameStrings, dimensionValuesStrings, measureNames, measureValues);
            }

            // mobile traffic above the alarm threshold: log the details and upload the IM log
            if (mobileRecBytes + mobileSendBytes > TRAFFIC_ALERT_THRESHOLD) {
                // Example of the counter tag: 20,971,520 mobile bytes divide down to 20, giving
                // "20_" followed by the account.
                final String user = IMPrefsTools.getStringPrefs(SysUtil.sApp, "account");
                BaseLog.w("alarm", "Too large network traffic bytes:" + (mobileRecBytes + mobileSendBytes));
                AppMonitorWrapper.counterCommit(MODULE, POINT_MOBILE, ((mobileRecBytes + mobileSendBytes)/1024/1024) + "_" +  user, 1.0);
                // Orders by count, highest first, and breaks ties by URL with a null key first.
                // The tie-break matters because a TreeSet keeps only one of any two entries that
                // compare as 0, so URLs with equal counts would otherwise be lost.
                SortedSet<Map.Entry<String, Integer>> sortedEntries = new TreeSet<Map.Entry<String, Integer>>(new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
                        int diff = e2.getValue() - e1.getValue();
                        if (diff != 0) {
                            return diff;
                        }
                        if (e1.getKey() == null) {
                            return e2.getKey() == null ? 0 : -1;
                        }
                        if (e2.getKey() == null) {
                            return 1;
                        }
                        return e1.getKey().compareTo(e2.getKey());
                    }
                });
                // The entries are copied under the map's lock so writers cannot change the map
                // during the copy.
                synchronized (sUrlCountMap) {
                    sortedEntries.addAll(sUrlCountMap.entrySet());
                }

                Map<String, String> entryMap = new HashMap<String, String>();
                Iterator<Map.Entry<String, Integer>> it = sortedEntries.iterator();
                int index = 0;
                // Keeps at most 100 URLs, highest counts first; a null key is skipped and does not
                // use up a place.
                while (it.hasNext() && index < 100){
                    Map.Entry<String, Integer> entry = it.next();
                    String key = entry.getKey();
                    Integer value = entry.getValue();
                    if (key != null) {
                        entryMap.put(key, String.valueOf(value));
                        index ++;
                    }
                }

                BaseLog.w(TAG, "The entries:" + entryMap.toString());

                // Socket counts are keyed by integers, turned into strings so the log shows them
                // as a map.
                Map<Integer, Integer> socketBytes = SocketTrafficStatsUtil.getSocketTrafficStats();
                Map<String, String> socketBytesMap = new HashMap<String, String>();
                for (Map.Entry<Integer, Integer> entry : socketBytes.entrySet()) {
                    socketBytesMap.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }

                BaseLog.w(TAG, "The count of cmd:" + socketBytesMap.toString());

                Map<Integer, Integer> socketResponseBytes = SocketTrafficStatsUtil.getSocketResponseTrafficStats();
                Map<String, String> socketResponseBytesMap = new HashMap<String, String>();
                for (Map.Entry<Integer, Integer> entry : socketResponseBytes.entrySet()) {
                    socketResponseBytesMap.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                BaseLog.w(TAG, "The size of cmd:" + socketResponseBytesMap.toString());

                // The account name is added to the uploaded file name only when one is stored.
                String fileName = "wxalarm_tcptraffic";
                if (!TextUtils.isEmpty(user)) {
                    fileName += "_" + user;
                }
                BaseLog.uploadIMLog(fileName, null);
            }

            // Cleared after every comparison, even below the threshold, so the next alarm lists
            // only requests from its own interval.
            synchronized (sUrlCountMap) {
                sUrlCountMap.clear();
            }
            SocketTrafficStatsUtil.clear();
        }
        // Each sample is the baseline of the next call's differences.
        lastRecordData = trafficData;

    }

}
