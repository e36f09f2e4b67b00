/*
 * Reads the calling app's network byte counters by running a shell that prints
 * /proc/net/xt_qtaguid/stats, keeping only rows whose uid column equals this process's uid.
 * Received and sent bytes are summed separately for interfaces whose names start with wlan and
 * with rmnet. getUsedTrafficData returns these cumulative sums as a TrafficData, or null on any
 * exception or when the shell exits with a nonzero status. The two private helpers parse the byte
 * columns of a row, giving 0 for a row that cannot be read.
 */
package com.alibaba.wxlib.track;

import com.alibaba.wxlib.log.BaseLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class TrafficStaticUtil {

    private final static String TAG = "TrafficStaticUtil";

    /**
     * Holds cumulative counts as read from the stats file, not differences. The totals are only
     * wifi plus mobile, so interfaces matching neither prefix are left out.
     */
    public static class TrafficData {
        public long mMobileRecBytes;
        public long mMobileSendBytes;
        public long mWifiRecBytes;
        public long mWifiSendBytes;
        public long mTotalRecBytes;
        public long mTotalSendBytes;
    }

    public static final String TYPE_MOBILE = "rmnet";
    public static final String TYPE_WLAN = "wlan";
    public static final String TYPE_ALL = "all";

    public static TrafficData getUsedTrafficData() {
        int uid = android.os.Process.myUid();
        Runtime runtime = Runtime.getRuntime();
        long mobileRecTrafficData = 0, mobileSendTrafficData = 0;
        long wifiRecTrafficData = 0, wifiSendTrafficData = 0;
        long allRecTrafficData = 0, allSendTrafficData = 0;
        java.lang.Process process = null;
        try {
            // Entries are sent one per line to the shell's input, and null entries are skipped.
            String[] commands = new String[]{"cat /proc/net/xt_qtaguid/stats"};
            process = runtime.exec("sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String single : commands) {
                if (single == null) {
                    continue;
                }
                os.write(single.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Sending exit lets the shell end, so its output closes and the read loop below can
            // finish.
            os.writeBytes("exit\n");
            os.flush();// 执行命令
            // Output is read fully before waiting for the shell to exit. A nonzero exit status
            // returns null.
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                int line = 0;
                String logLine;
                while ((logLine = in.readLine()) != null) {
                    if (line != 0) { // 过滤第一行的表头信息
                        // Splits on runs of whitespace; a row with fewer than four fields throws,
                        // and the outer catch then makes the method return null.
                        String[] filters = logLine.split("\\s+");
                        if (filters[3].equals(String.valueOf(uid))) {
                            // The two checks are independent, and an interface starting with
                            // neither prefix adds nothing.
                            if (filters[1].startsWith(TYPE_WLAN)) { //wifi
                                wifiRecTrafficData += getRecTraffic(filters);
                                wifiSendTrafficData += getSendTraffic(filters);
                            }
                            if (filters[1].startsWith(TYPE_MOBILE)) { //2g/3g 数据
                                mobileRecTrafficData += getRecTraffic(filters);
                                mobileSendTrafficData += getSendTraffic(filters);
                            }
                            // Recomputed on each matching row, so after the loop it holds the full
                            // sum: wifi rows of 100 and 200 received bytes plus a mobile row of 50
                            // give 350.
                            allRecTrafficData = wifiRecTrafficData + mobileRecTrafficData;
                            allSendTrafficData = wifiSendTrafficData + mobileSendTrafficData;
                        }
                    }
                    line ++;
                }

                TrafficData trafficData = new TrafficData();
                trafficData.mTotalRecBytes = allRecTrafficData;
                trafficData.mTotalSendBytes = allSendTrafficData;
                trafficData.mMobileRecBytes = mobileRecTrafficData;
                trafficData.mMobileSendBytes = mobileSendTrafficData;
                trafficData.mWifiRecBytes = wifiRecTrafficData;
                trafficData.mWifiSendBytes = wifiSendTrafficData;
                if (process.waitFor() == 0) {
                    return trafficData;
                }
            }
        } catch (Exception e) {
            BaseLog.e(TAG, e);
        } finally {
            // Runs on every path, closing all three streams of the shell process and destroying
            // it.
            if (process != null) {
                try {
                    process.getOutputStream().close();
                    process.getInputStream().close();
                    process.getErrorStream().close();
                } catch (Exception e) {
                }
                process.destroy();
            }
        }
        return null;
    }

    /**
     * Reads the sixth field; a missing field or a non-numeric value gives 0, so that row adds
     * nothing instead of failing the whole read.
     */
    private static long getRecTraffic(String[] filters) {
        long data = 0;
        try {
            data = Long.parseLong(filters[5]);
        }catch(Exception e){
        }
        return data;
    }

    /**
     * Reads the eighth field, with the same fallback to 0.
     */
    private static long getSendTraffic(String[] filters) {
        long data = 0;
        try{
            data = Long.parseLong(filters[7]);
        } catch(Exception e){
        }
        return data;
    }

}
