/*
 * Wraps the AppMonitor SDK in static helpers that first register measure and dimension schemas and
 * then commit stat, alarm and counter records against them. registerAppMonitorConfig must run
 * first: it sets sNeedAppmonitor, and checkInit probes for the SDK class only once that flag is
 * true, so any commit made before registration is dropped. Each commit helper calls checkInit,
 * skips the SDK when the probe failed, and catches any Throwable thrown by the SDK call or its log
 * line. The NetStatus variants fold network availability into the arg string, and a lazily started
 * HandlerThread supplies a background Handler.
 */
package com.alibaba.wxlib.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class AppMonitorWrapper {
    private static final String APPMONITOR_TAG = "APPMONITOR_TAG";

    /**
     * Volatile so that a thread reading a non-null handler outside the lock also sees it fully
     * constructed; it is written only by initTheadHandler under the Handler.class lock.
     */
    private static volatile Handler handler;
    private static HandlerThread thread;

    /**
     * Set once checkInit has run its probe; from then on the result held in sAppMonitornable is
     * fixed for the life of the process.
     */
    private static boolean isInited = false;
    /**
     * True only when the probe found the AppMonitor class; while it is false, every commit helper
     * does nothing.
     */
    private static boolean sAppMonitornable = false;
    /**
     * Arms checkInit and is set only by registerAppMonitorConfig.
     */
    private static boolean sNeedAppmonitor = false;

    /**
     * Double-checked lazy creation: the unlocked read serves the common case, and the second check
     * inside the lock stops two racing callers from each starting a thread. The lock is the
     * Handler class object, so any other code that synchronizes on that object contends with this
     * method.
     */
    public static Handler getMonitorHandler() {
        if (handler != null) {
            return handler;
        }

        if (handler == null) {
            synchronized (Handler.class) {
                if (handler != null) {
                    return handler;
                }
                initTheadHandler();
            }
        }

        return handler;
    }

    /**
     * Starts a HandlerThread named Monitor-Thread and binds the handler to its Looper; getLooper
     * waits until the started thread has prepared one. Any Throwable from start is ignored.
     */
    private static void initTheadHandler() {
        thread = new HandlerThread("Monitor-Thread");
        try {
            thread.start();
        }catch (Throwable throwable) {

        }

        handler = new Handler(thread.getLooper());
    }

    /**
     * Declares each module and monitor point together with its measure names and dimension names;
     * later commits to a point carry values keyed by these names. Setting sNeedAppmonitor here
     * arms checkInit, so this method has to be called before any commit helper.
     */
    public static void registerAppMonitorConfig() {
        sNeedAppmonitor = true;

        //Core 模块  Activity 启动时间
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("FromActivity");
        dimensionSet.addDimension("ToActivity");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("TimeCost");
        // Module Core, point ActivityLaunchTime: a single TimeCost measure, broken down by source
        // and target activity.
        AppMonitor.register("Core", "ActivityLaunchTime" , measureSet , dimensionSet);


        // Core 模块  启动页，guide页，登陆页，主界面显示时间
        DimensionSet dimensionSet1 = DimensionSet.create();
        dimensionSet1.addDimension("CodeLaunch");
        dimensionSet1.addDimension("Type");
        dimensionSet1.addDimension("OsVer");
        MeasureSet measureSet1 = MeasureSet.create();
        measureSet1.addMeasure("SplashLaunchTime");
        measureSet1.addMeasure("LoginLaunchTime");
        measureSet1.addMeasure("GuideLaunchTime");
        measureSet1.addMeasure("LoginCostTime");
        measureSet1.addMeasure("MainTabLaunchTime");
        AppMonitor.register("Core", "RunUpTime", measureSet1, dimensionSet1);

      /*
     * MSG模块
      */
        DimensionSet dSet = DimensionSet.create();
        dSet.addDimension("type");
        dSet.addDimension("state");
        dSet.addDimension("chat");
        MeasureSet mset = MeasureSet.create();
        mset.addMeasure("duration");
        AppMonitor.register("Msg", "Send", mset, dSet);

        DimensionSet mtopdSet = DimensionSet.create();
        mtopdSet.addDimension("api");
        mtopdSet.addDimension("state");
        MeasureSet mtopmset = MeasureSet.create();
        mtopmset.addMeasure("duration");
        AppMonitor.register("Mtop", "APIRequest", mtopmset, mtopdSet);

      /*流量模块*/
        DimensionSet dimensionSet2 = DimensionSet.create();
        dimensionSet2.addDimension("appname");
        MeasureSet measureSet2 = MeasureSet.create();
        measureSet2.addMeasure("send");
        measureSet2.addMeasure("recv");
        measureSet2.addMeasure("total");
        // The same measure and dimension sets back three points, so TcpTraffic, MobileTraffic and
        // WlanTraffic each take send, recv and total keyed by appname.
        AppMonitor.register("Core", "TcpTraffic", measureSet2, dimensionSet2);
        AppMonitor.register("Core", "MobileTraffic", measureSet2, dimensionSet2);
        AppMonitor.register("Core", "WlanTraffic", measureSet2, dimensionSet2);

      /*内存模块*/
        DimensionSet dimensionSet3 = DimensionSet.create();
        dimensionSet3.addDimension("appname");
        MeasureSet measureSet3 = MeasureSet.create();
        measureSet3.addMeasure("native");
        measureSet3.addMeasure("vm");
        measureSet3.addMeasure("pss");
        measureSet3.addMeasure("total");
        AppMonitor.register("Core", "Memory", measureSet3, dimensionSet3);

      /*CPU模块*/
        DimensionSet dimensionSet4 = DimensionSet.create();
        dimensionSet4.addDimension("appname");
        MeasureSet measureSet4 = MeasureSet.create();
        measureSet4.addMeasure("cputime");
        AppMonitor.register("Core", "CpuTime", measureSet4, dimensionSet4);

      /*心跳*/
        MeasureSet heartBeatMeasureSet = MeasureSet.create();
        heartBeatMeasureSet.addMeasure("heartBeatTime");
        // Registered without a dimension set, so records for this point carry only heartBeatTime.
        AppMonitor.register("Tcms", "TcmsHeartBeat", heartBeatMeasureSet);


      /*推送*/
        DimensionSet xpushDimension = DimensionSet.create();
        xpushDimension.addDimension("AppKey");
        xpushDimension.addDimension("XPushVersion");
        MeasureSet xpushMeasure = MeasureSet.create();
        xpushMeasure.addMeasure("MsgTotalCount");//总 push message 数量
        xpushMeasure.addMeasure("MsgToAppCount");//总 push到应用层 数量
        xpushMeasure.addMeasure("MsgTotalCountIncPowerOnOff");//开关机期间总 push message 数量
        xpushMeasure.addMeasure("MsgToAppCountIncPowerOnOff");//开关机期间总 push到应用层 数量
        xpushMeasure.addMeasure("MsgToNativeCountNetOff");
        xpushMeasure.addMeasure("MsgToAppCountNetOff");//断网期间总 push到应用层 数量
        xpushMeasure.addMeasure("MsgInTimeCount");
        xpushMeasure.addMeasure("MsgInTimeCountNetOff");
        xpushMeasure.addMeasure("MsgToAppPercent");//总push到应用层 百分比
        xpushMeasure.addMeasure("MsgInTimePercent");
        xpushMeasure.addMeasure("MsgInTimePercentIncPowerOnOff");
        AppMonitor.register("XPush", "MsgArrival", xpushMeasure, xpushDimension);


      /*归因*/
        DimensionSet xpushArrivalRateDimension = DimensionSet.create();
        xpushArrivalRateDimension.addDimension("XPushVersion");//push 版本号
        xpushArrivalRateDimension.addDimension("NetOnOff");//断网期间
        xpushArrivalRateDimension.addDimension("PowerOnOff");//开关机期间
        xpushArrivalRateDimension.addDimension("TcmsProcessAlive");//Tcms 进程是否存活
        xpushArrivalRateDimension.addDimension("TcmsConStatus");//Tcms 连接状态

        MeasureSet xpushArrivalRateMeasure = MeasureSet.create();
        // MsgInTimeCount and MsgToAppCount also appear in MsgArrival; here they are registered
        // under ArrivalRate and broken down by network, power and Tcms state.
        xpushArrivalRateMeasure.addMeasure("MsgInTimeCount");
        xpushArrivalRateMeasure.addMeasure("MsgToAppCount");
        xpushArrivalRateMeasure.addMeasure("MsgToNativeCount");
        AppMonitor.register("XPush", "ArrivalRate", xpushArrivalRateMeasure, xpushArrivalRateDimension);


      /*内存监控*/
        DimensionSet memSet = DimensionSet.create();
        memSet.addDimension("MaxMemoryPage");

        MeasureSet memMeasureSet = MeasureSet.create();
        memMeasureSet.addMeasure("MaxMemorySize");
        memMeasureSet.addMeasure("MaxMemoryTime");
        AppMonitor.register("Core", "MaxMemory", memMeasureSet, memSet);

        //DB拷贝时间
        DimensionSet mDimensionSet = DimensionSet.create();
        // The dimension set is empty, so DBCopyTime is recorded without any breakdown.
        MeasureSet mMeasureSet = MeasureSet.create();
        mMeasureSet.addMeasure("DBCopyTime");
        AppMonitor.register("Core", "PluginUpdateDBCopy", mMeasureSet, mDimensionSet);

        DimensionSet securityDimenstion = DimensionSet.create();
        securityDimenstion.addDimension("return");
        MeasureSet securityMeasure = MeasureSet.create();
        // The measure set is empty, so this point carries only the return dimension.
        AppMonitor.register("Exception", "SecurityGuard", securityMeasure, securityDimenstion);

        //会话记录数
        DimensionSet userIdSet = DimensionSet.create();
        userIdSet.addDimension("userid");
        MeasureSet userIdCount = MeasureSet.create();
        userIdCount.addMeasure("conversationCount");
        AppMonitor.register("IMKit", "Conversation", userIdCount, userIdSet);

        //文件上传监控
        DimensionSet uploadFileSet = DimensionSet.create();
        uploadFileSet.addDimension("Upload");

        MeasureSet uploadMeasureSet = MeasureSet.create();
        uploadMeasureSet.addMeasure("uploadCostTime");
        uploadMeasureSet.addMeasure("segmentSize");
        uploadMeasureSet.addMeasure("isLast");
        uploadMeasureSet.addMeasure("fileId");
        AppMonitor.register("FileUpload", "uploadCostTime", uploadMeasureSet, uploadFileSet);

        DimensionSet uploadFailFileSet = DimensionSet.create();
        uploadFailFileSet.addDimension("UploadFail");

        MeasureSet uploadFailMeasureSet = MeasureSet.create();
        uploadFailMeasureSet.addMeasure("ENOSPC");
        uploadFailMeasureSet.addMeasure("DNS");
        uploadFailMeasureSet.addMeasure("token");
        uploadFailMeasureSet.addMeasure("devNull");
        uploadFailMeasureSet.addMeasure("ENOTDIR");
        uploadFailMeasureSet.addMeasure("handshake");
        AppMonitor.register("FileUpload", "uploadFailReason", uploadFailMeasureSet, uploadFailFileSet);

        DimensionSet uploadTotalFileSet = DimensionSet.create();
        uploadTotalFileSet.addDimension("UploadTotal");

        MeasureSet uploadTotalMeasureSet = MeasureSet.create();
        uploadTotalMeasureSet.addMeasure("fileSize");
        uploadTotalMeasureSet.addMeasure("totalTime");
        AppMonitor.register("FileUpload", "uploadTotalTime", uploadTotalMeasureSet, uploadTotalFileSet);

    }

    /**
     * Synchronized so that concurrent first commits run the Class.forName probe once. While
     * sNeedAppmonitor is false, nothing is recorded and the probe is tried again on the next call.
     * Once the probe runs, isInited freezes its result, so a missing class disables every helper
     * for the rest of the process.
     */
    private synchronized static void checkInit() {
        if (sNeedAppmonitor && !isInited) {
            try {
                // Probes by name, so a missing SDK class becomes a caught Throwable and leaves
                // sAppMonitornable false instead of an error escaping to the caller.
                Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
                sAppMonitornable = true;
            } catch (Throwable e) {
                sAppMonitornable = false;
            }
            isInited = true;
        }
    }

    /**
     * Commits prebuilt value sets. The Throwable catch also covers the log line, which reads both
     * sets' maps after the commit has already gone through, so a failure while logging never
     * reaches the caller.
     */
    public static void statCommit(String module, String monitorPoint, DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        checkInit();
        if (sAppMonitornable) {
            try {
                AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
                TBSLog.i(APPMONITOR_TAG, "stat \nmodule:" + module + "\nmonitorPoint:" + monitorPoint + "\ndimension:" + dimensionValueSet.getMap().toString() + "\nmeasure:" + measureValueSet.getMap().toString());
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Parallel-array form: each name is paired with the value at the same index in its matching
     * values array.
     */
    public static void statCommit(String module, String monitorPoint, String[] dimensionNames,
                                  String[] dimensionValues, String[] measureNames, String[] measureValues) {
        checkInit();
        if (sAppMonitornable) {
            try {
                AppMonitor.Stat.commit(module, monitorPoint, dimensionNames, dimensionValues, measureNames, measureValues);
                TBSLog.i(APPMONITOR_TAG, "stat \nmodule:" + module + "\nmonitorPoint:" + monitorPoint + "\ndimension:" + formatKV(dimensionNames, dimensionValues) + "\nmeasure:" + formatKV(measureNames, measureValues));
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Pairs keys with values up to the length of the shorter array and leaves a trailing comma.
     * For example, keys {a,b,c} with values {1,2} give "a:1,b:2,", and the unmatched c is left
     * out.
     */
    private static String formatKV(String[] key, String[] value) {
        StringBuffer buf = new StringBuffer();
        int len = 0;
        if (key.length <= value.length) {
            len = key.length;
        } else {
            len = value.length;
        }
        for (int i = 0; i < len; ++i) {
            buf.append(key[i]).append(":").append(value[i]).append(",");
        }
        return buf.toString();
    }

    /**
     * Records a successful attempt for the point; the matching failures go through
     * alarmCommitFail.
     */
    public static void alarmCommitSuccess(String module, String monitorPoint) {
        checkInit();
        if (sAppMonitornable) {
            try {
                AppMonitor.Alarm.commitSuccess(module, monitorPoint);
                TBSLog.i(APPMONITOR_TAG, "alarm success \nmodule:" + module + "\nmonitorPoint:" + monitorPoint);
            } catch (Throwable e) {

            }
        }
    }

    public static void alarmCommitSuccess(String module, String monitorPoint, String arg) {
        checkInit();
        if (sAppMonitornable) {
            try {
                AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
                TBSLog.i(APPMONITOR_TAG, "alarm success \nmodule:" + module + "\nmonitorPoint:" + monitorPoint + "\narg:" + arg);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Passes "有网络" (network available) or "无网络" (no network) as the arg, so successes are split by
     * connectivity at commit time; the log line leaves that arg out.
     */
    public static void alarmCommitSuccessWithNetStatus(String module, String monitorPoint) {
        checkInit();
        if (sAppMonitornable) {
            try {
                boolean available = SysUtil.isNetworkAvailable();
                AppMonitor.Alarm.commitSuccess(module, monitorPoint, available ? "有网络" : "无网络");
                TBSLog.i(APPMONITOR_TAG, "alarm success \nmodule:" + module + "\nmonitorPoint:" + monitorPoint);
            } catch (Throwable e) {

            }
        }
    }

    public static void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorInfo) {
        checkInit();
        if (sAppMonitornable) {
            try {
                AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorInfo);
                TBSLog.i(APPMONITOR_TAG, "alarm fail \nmodule:" + module + "\nmonitorPoint:" + monitorPoint + "\nerrorCode:" + errorCode + "\nerrorString:" + errorInfo);
            } catch (Throwable e) {

            }
        }
    }

    public static void alarmCommitFail(String module, String monitorPoint, String arg, String errorCode, String errorInfo) {
        checkInit();
        if (sAppMonitornable) {
            try {
                AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorInfo);
                TBSLog.i(APPMONITOR_TAG, "alarm fail \nmodule:" + module + "\nmonitorPoint:" + monitorPoint + "\nerrorCode:" + errorCode + "\nerrorString:" + errorInfo + "\narg:" + arg);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Reads connectivity before delegating, so the network check runs even when the SDK is
     * disabled. The resulting label fills the arg slot of the five-argument alarmCommitFail.
     */
    public static void alarmCommitFailWithNetStatus(String module, String monitorPoint, String errorCode, String errorInfo) {
        boolean available = SysUtil.isNetworkAvailable();
        alarmCommitFail(module, monitorPoint, available ? "有网络" : "无网络", errorCode, errorInfo);
    }

    /**
     * offset is the amount added to this point's counter, e.g. 1 for one occurrence.
     */
    public static void counterCommit(String module, String monitorPoint, double offset) {
        checkInit();
        if (sAppMonitornable) {
            try {
                AppMonitor.Counter.commit(module, monitorPoint, offset);
                TBSLog.i(APPMONITOR_TAG, "counter \nmodule:" + module + "\nmonitorPoint:" + monitorPoint + "\nvalue:" + offset);
            } catch (Throwable e) {

            }
        }
    }

    public static void counterCommit(String module, String monitorPoint, String arg, double offset) {
        checkInit();
        if (sAppMonitornable) {
            try {
                AppMonitor.Counter.commit(module, monitorPoint, arg, offset);
                TBSLog.i(APPMONITOR_TAG, "counter \nmodule:" + module + "\nmonitorPoint:" + monitorPoint + "\nvalue:" + offset + "\narg:" + arg);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Starts the SDK timer for one measure; pair it with timeCostEndCommit using the same module,
     * point and measure.
     */
    public static void timeCostBeginCommit(String module, String monitorPoint, String measure) {
        checkInit();
        if (sAppMonitornable) {
            AppMonitor.Stat.begin(module, monitorPoint, measure);
        }
    }

    public static void timeCostEndCommit(String module, String monitorPoint, String measure) {
        checkInit();
        if (sAppMonitornable) {
            AppMonitor.Stat.end(module, monitorPoint, measure);
        }
    }

    /**
     * The connectivity label becomes the arg of counterCommit, which splits the count by network
     * state.
     */
    public static void counterCommitWithNetStatus(String module, String monitorPoint, double offset) {
        boolean available = SysUtil.isNetworkAvailable();
        counterCommit(module, monitorPoint, available ? "有网络" : "无网络", offset);
    }

    /**
     * Appends the connectivity label to the caller's arg; for example, arg "upload" on a connected
     * device becomes "upload有网络".
     */
    public static void counterCommitWithNetStatus(String module, String monitorPoint, String arg, double offset) {
        boolean available = SysUtil.isNetworkAvailable();
        counterCommit(module, monitorPoint, available ? (arg + "有网络") : (arg + "无网络"), offset);
    }

    /**
     * 上报一次，保存到本地，只提交一次
     */
    public static void counterCommitOnlyOnce(String module, String monitorPoint, double offset) {
        // Reduces the process name to the part after its last colon, e.g. "com.app:push" gives
        // "push", while a name without a colon gives an empty string. Each process therefore keeps
        // its own flag store, such as "push_AppMonitor" or "_AppMonitor".
        String processName = SysUtil.getCurProcessName(SysUtil.sApp);
        if (processName.contains(":")) {
            processName = processName.substring(processName.lastIndexOf(":") + 1);
        } else {
            processName = "";
        }

        SharedPreferences sharedPreferences = IMPrefsTools.getPreferences(SysUtil.sApp, processName + "_AppMonitor");

        // The flag key is the module followed by the point and "_counter"; the counter is
        // committed only if this process has not stored that flag yet.
        if (!sharedPreferences.getBoolean(module + monitorPoint + "_counter", false)) {
            counterCommit(module, monitorPoint, offset);
        }
        // The flag is stored whether or not the check passed and whether or not the SDK accepted
        // the commit, so later calls in this process never commit this counter again; apply writes
        // the change asynchronously.
        sharedPreferences.edit().putBoolean(module + monitorPoint + "_counter", true).apply();
    }


}
