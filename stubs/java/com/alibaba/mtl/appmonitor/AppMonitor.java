// Stand-in for the app monitoring SDK: registrations, alarms, counters and stats are written to
// the Android log; nothing is uploaded. Stat.begin/end log the time between them.
package com.alibaba.mtl.appmonitor;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMonitor {

    private static final String TAG = "AppMonitor";

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        Log.i(TAG, "register " + module + "/" + monitorPoint + " measures=" + measures);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures,
                                DimensionSet dimensions) {
        Log.i(TAG, "register " + module + "/" + monitorPoint + " measures=" + measures
                + " dimensions=" + dimensions);
    }

    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint) {
            Log.i(TAG, "alarm success " + module + "/" + monitorPoint);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            Log.i(TAG, "alarm success " + module + "/" + monitorPoint + " arg=" + arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode,
                                      String errorMsg) {
            Log.w(TAG, "alarm fail " + module + "/" + monitorPoint + " code=" + errorCode
                    + " msg=" + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg,
                                      String errorCode, String errorMsg) {
            Log.w(TAG, "alarm fail " + module + "/" + monitorPoint + " arg=" + arg + " code="
                    + errorCode + " msg=" + errorMsg);
        }
    }

    public static class Counter {

        public static void commit(String module, String monitorPoint, double value) {
            Log.i(TAG, "counter " + module + "/" + monitorPoint + " value=" + value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            Log.i(TAG, "counter " + module + "/" + monitorPoint + " arg=" + arg + " value=" + value);
        }
    }

    public static class Stat {

        // Start times of running measures, keyed by module/monitorPoint/measure.
        private static final Map<String, Long> BEGINS = new ConcurrentHashMap<String, Long>();

        public static void begin(String module, String monitorPoint, String measureName) {
            BEGINS.put(module + "/" + monitorPoint + "/" + measureName, SystemClock.elapsedRealtime());
        }

        public static void end(String module, String monitorPoint, String measureName) {
            String key = module + "/" + monitorPoint + "/" + measureName;
            Long start = BEGINS.remove(key);
            if (start == null) {
                Log.w(TAG, "stat end without begin " + key);
                return;
            }
            Log.i(TAG, "stat " + key + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }

        public static void commit(String module, String monitorPoint,
                                  DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
            Log.i(TAG, "stat " + module + "/" + monitorPoint + " dimensions="
                    + dimensionValues.getMap() + " measures=" + measureValues.getMap());
        }

        public static void commit(String module, String monitorPoint, String[] dimensionNames,
                                  String[] dimensionValues, String[] measureNames,
                                  String[] measureValues) {
            Log.i(TAG, "stat " + module + "/" + monitorPoint + " dimensions="
                    + Arrays.toString(dimensionNames) + "=" + Arrays.toString(dimensionValues)
                    + " measures=" + Arrays.toString(measureNames) + "="
                    + Arrays.toString(measureValues));
        }
    }
}
