/*
 * Keeps timed sessions and their steps as JSON objects in memory and appends them as JSON lines to
 * a per-process dump file, written on a background handler thread. enable must run first: on that
 * thread it opens the file, writes a device header and sets enableDump, and until then every other
 * method returns at once. startSession and beginStep store start timestamps, endStep and
 * endSession turn them into durations, and endSession schedules dump. dump writes every session
 * still in the map after a 5-second delay and then empties the map.
 */
package com.alibaba.wxlib.track;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tracker {

    public static final String TAG = "Tracker";

    /**
     * Keyed by session name, so a second startSession with the same name replaces the earlier
     * session and its steps. A concurrent map because callers add sessions on their own threads
     * while the dump task reads and clears it on the handler thread.
     */
    static Map<String, JSONObject> sSessionMap = new ConcurrentHashMap<String, JSONObject>();

    static volatile int count = 0;
    static long lastSavedTime = 0;
    static Timer timer = null;
    static volatile TimerTask task = null;
    /**
     * SimpleDateFormat keeps mutable state, so startSession formats under a lock on this instance.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    static PrintWriter writer = null;
    /**
     * Set at the end of the enable task even when opening the file failed, but not when external
     * storage is unmounted.
     */
    static boolean enableDump = false;

    private static HandlerThread thread = new HandlerThread("Tracker-Thread");
    private static Handler handler;

    public static void enable(final Application app) {
        if (app == null) {
            BaseLog.w(TAG, "enable failed cos app = null.");
            return;
        }

        // A second start throws, and the catch lets a repeated enable reuse the thread already
        // running.
        try {
            thread.start();
        } catch (Throwable e) {
        }
        // getLooper waits until the started thread has prepared its looper.
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String state = Environment.getExternalStorageState();
                // Without mounted external storage the task returns before enableDump is set, so
                // tracking stays off.
                if (state == null || !state.equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }

                String path = StorageConstant.getDebugLogcatPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String procName = SysUtil.getCurProcessName(app);
                File dumpFile = new File(path + procName + ".dump");
                File tmpFile = new File(path + procName + ".dump.tmp");

                // A repeated enable closes the old writer before the file is reopened.
                if (writer != null) {
                    writer.close();
                }
                // Opening a FileOutputStream empties the file, so the previous run's dump is first
                // kept under the .tmp name.
                if (dumpFile.exists()) {
                    dumpFile.renameTo(tmpFile);
                }

                try {
                    // Auto-flush is on, so each println reaches the file without an explicit
                    // flush.
                    writer = new PrintWriter(new FileOutputStream(dumpFile), true);
                    writer.println("pid:" + android.os.Process.myPid());
                    writer.println("hardware info:");
                    writer.println("  model:" + Build.MODEL);
                    writer.println("  cpuinfo:" + Build.CPU_ABI);
                    writer.println("  sdk:" + Build.VERSION.SDK_INT);
                    writer.println("  release:" + Build.VERSION.RELEASE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                enableDump = true;
            }
        });
    }

    /**
     * call it when start a business flow. After call it, you can save some step into file.
     * @param sessionName session name
     */
    public static String startSession(String sessionName) {
        // Returns the session name as its id, or an empty string when tracking is off or the JSON
        // build fails.
        if (!enableDump) {
            return "";
        }

        BaseLog.d(TAG, "startSession:" + sessionName);
        JSONObject oSession = new JSONObject();
        try {
            oSession.put("name", sessionName);
            String time;
            synchronized (simpleDateFormat) {
                time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            }
            oSession.put("time", time);
            // Holds the start time in milliseconds until endSession replaces it with the elapsed
            // time.
            oSession.put("consume", System.currentTimeMillis());
            JSONArray stepArray = new JSONArray();
            oSession.put("steps", stepArray);
            sSessionMap.put(sessionName, oSession);
        } catch (JSONException e) {
            BaseLog.w(TAG, "startSession error.", e);
            return "";
        }

        return sessionName;
    }

    /**
     * call it when end a business flow. Then it will write all step info into a file, after it's called.
     * @param sessionName session name
     */
    public static void endSession(String sessionName, int result) {
        if (!enableDump) {
            return;
        }

        BaseLog.d(TAG, "endSession:" + sessionName);
        // A session already written and cleared by the dump task is no longer found here.
        JSONObject oSession = sSessionMap.get(sessionName);
        try {
            if(oSession == null) {
                BaseLog.w(TAG, "endSession,can't find sessionId");
                return;
            }
            long begin = oSession.getLong("consume");
            if (begin < 1000000) {
                // "consume" already holds a duration, the session was ended before
                return;
            }
            // Example: started at 1,700,000,000,000 and ended at 1,700,000,002,500 gives a consume
            // of 2500.
            long consume = System.currentTimeMillis() - begin;
            oSession.put("consume", consume);
            oSession.put("result", result);
        } catch (JSONException e) {
            BaseLog.w(TAG, "endSession error.", e);
        }
        // Also reached after a JSONException, so a failed update still schedules the write.
        dump();
    }

    /**
     * Returns the step object stored inside the session's steps array; endStep updates that same
     * object, so the later dump shows its duration. Returns null when tracking is off, the session
     * is unknown or the JSON build fails.
     */
    public static Object beginStep(String sessionName, String stepName) {
        if (!enableDump) {
            return null;
        }

        JSONObject oSession = sSessionMap.get(sessionName);
        if (oSession == null) {
            BaseLog.w(TAG, "beginStep, can't find sessinId");
            return null;
        }

        JSONObject oStep = null;
        try {
            JSONArray stepArray = oSession.getJSONArray("steps");
            oStep = new JSONObject();
            oStep.put("name", stepName);
            oStep.put("consume", System.currentTimeMillis());
            stepArray.put(oStep);
        } catch (JSONException e) {
            BaseLog.w(TAG, "beginStep error.", e);
            oStep = null;
        }

        return oStep;
    }

    public static void endStep(Object stepObj, int result, String sessionName) {
        if (!enableDump) {
            return;
        }

        // The session name serves only to check that the session has not yet been dumped and
        // cleared.
        JSONObject oSession = sSessionMap.get(sessionName);
        if (oSession == null || stepObj == null) {
            BaseLog.w(TAG, "endStep, can't find sessinId");
            return;
        } else if (!(stepObj instanceof JSONObject)) {
            BaseLog.w(TAG, "endStep, can't find stepObj");
            return;
        }

        JSONObject oStep = (JSONObject) stepObj;
        try {
            long begin = oStep.getLong("consume");
            // Replaces the start timestamp with elapsed milliseconds, as endSession does for the
            // session.
            oStep.put("consume", System.currentTimeMillis() - begin);
            oStep.put("result", result);
        } catch (JSONException e) {
            BaseLog.w(TAG, "endStep error", e);
        }
    }

    private static void dump() {
        if (!enableDump) {
            return;
        }

        System.currentTimeMillis();
        sSessionMap.size();

        // One task is created and reused, so removeCallbacks can find it.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    BaseLog.d(TAG, "start dump task. size:" + sSessionMap.size());
                    Collection<JSONObject> list = sSessionMap.values();

                    // Steps ended after the task has run find no session, because the map is
                    // cleared below.
                    if (list.size() == 0) {
                        timer = null;
                        return;
                    }

                    try {
                        // Sessions not yet ended are written too, with consume still holding their
                        // start timestamp.
                        for (JSONObject s : list) {
                            if (writer != null) {
                                writer.println(s.toString());
                                BaseLog.d(TAG, s.toString());
                            }
                        }
                    } catch (ConcurrentModificationException e) {
                    }

                    // Every stored session is dropped after the write, whether or not it had
                    // ended.
                    sSessionMap.clear();
                    BaseLog.d(TAG, "dump completed, sSessionMap.size=" + sSessionMap.size());
                    timer = null;
                }
            };
        }
        BaseLog.d(TAG, "call dump task.");
        // Removing before posting means each endSession pushes the write 5 seconds later, so a
        // burst of endings gives one write.
        handler.removeCallbacks(task);
        handler.postDelayed(task, 5000);
    }
}
