/*
 * Static Android helpers shared across one process: they keep the application Context and two
 * network-status ints in static fields and answer questions about foreground state, process
 * identity, debug builds, storage paths and connectivity. Several results are computed once and
 * cached in static fields: process name, debug flag, share channel and private channel number.
 * Many methods read sApp directly, so setApplication, or one of the process checks that call it,
 * must run first. getDataNetworkType ties the pieces together: for the TCMS channel it runs a
 * login-timeout check that can restart that service through the reflection helpers further down.
 */
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

/**
 * Covers the raw Class[] parameters taken by the reflection helpers.
 */
@SuppressWarnings("rawtypes")
public class SysUtil {

    public static final String TAG = "SysUtil";

    /**
     * Read without a null check by methods such as isTcmsServiceExist, _isDebug, checkNetAvailable
     * and getLogPath, so it must be set before they are called.
     */
    public static Context sApp;
    /**
     * Returned by getDataNetworkType; checkAndRestartTCMSService treats a TCMS value of 1 as
     * logged in and 0 as not yet logged in.
     */
    public static int sDataNetworkTypeOfTcp;
    public static int sDataNetworkTypeOfTcms;
    public static int sInetMode;
    public static int sAPPID;
    /**
     * -1 means not yet read from preferences; getShareChannelDomain loads it on first use.
     */
    private static int shareChannel = -1;
    public static String sTTID = "";
    public static String sSignature = "";
    public static String sAppKey;
    /**
     * elapsedRealtime value at which a not-logged-in TCMS status was first seen; 0 means no wait
     * is being timed.
     */
    private static long imLoginStartTime = 0;
    /**
     * Compared in milliseconds against the elapsedRealtime difference.
     */
    private static final int LOGIN_TIMEOUT = 20000; // 登录超时判断，20s没成功登录回来，TCMS重启一把
    public static final int CHANNEL_PUBLIC = 2;
    public static final int CHANNEL_PRIVATE = 3;
    /**
     * Filled only when the name is found through ActivityManager; the /proc fallback result is not
     * stored here.
     */
    private static String currentProcessName;
    private static String privateChannelNo;

    public static void setApplication(Context app) {
        sApp = app;
    }

    public static Context getApplication() {
        return sApp;
    }

    public static String getAppkey() {
        return sAppKey;
    }

    public static void setDataNetworkTypeOfTcp(int sDataNetworkTypeOfTcp) {
        SysUtil.sDataNetworkTypeOfTcp = sDataNetworkTypeOfTcp;
    }

    public static void setDataNetworkTypeOfTcms(int sDataNetworkTypeOfTcms) {
        SysUtil.sDataNetworkTypeOfTcms = sDataNetworkTypeOfTcms;
    }

    /**
     * True only when sApp is set, this package owns the top task and the screen reports on; with
     * sApp unset it returns false.
     */
    public static boolean isForeground() {
        boolean isForeground = false;
        if (sApp != null) {
            int isScreenOn = isScreenOn();
            boolean isTopApp = _isForegroud(sApp);
            if (isTopApp && isScreenOn == 1) {
                isForeground = true;
            } else {
                isForeground = false;
            }
        }
        return isForeground;
    }

    private static boolean _isForegroud(Context context) {
        if (context == null) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        // Asks for just the single most recent task, which is all the comparison below needs.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null) {
            return false;
        }

        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 1 or 0 instead of a boolean and defaults to 1 when sApp is null or the reflective
     * call fails, so a failure reads as screen on.
     */
    public static int isScreenOn() {
        boolean screenState = true;
        int result = 1;

        if (sApp != null) {
            try {
                // Looked up by name through reflection; any exception from lookup or invoke leaves
                // screenState at its initial true.
                Method mReflectScreenState = PowerManager.class.getMethod("isScreenOn");

                PowerManager pm = (PowerManager) sApp.getSystemService(Context.POWER_SERVICE);
                screenState = (Boolean) mReflectScreenState.invoke(pm);
            } catch (Exception e) {
            }
            result = screenState ? 1 : 0;
        }

        return result;
    }

    public static final boolean isScreenLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Bit 0 of channelType selects TCMS: for example channelType 3 has it set and returns the TCMS
     * status after the timeout check, while 2 returns the TCP status untouched.
     */
    public static final int getDataNetworkType(int channelType) {
        int type = 0;
        if ((channelType & 1) == 1) {//特殊处理tcms
            checkAndRestartTCMSService(SysUtil.sDataNetworkTypeOfTcms);
            type = sDataNetworkTypeOfTcms;
        } else {
            type = sDataNetworkTypeOfTcp;
        }
        return type;
    }


    /**
     * Captures the current stack by throwing and catching an exception. Index 0 is getCallStack
     * itself, so printStartIndex 1 starts at the caller. Output stops at the first class whose
     * name contains (not starts with) stopStartsWith, and frames are joined with two spaces.
     */
    public static String getCallStack(int printStartIndex, String stopStartsWith) {
        try {
            throw new RuntimeException("yes");
        } catch (RuntimeException e) {
            StackTraceElement elements[] = e.getStackTrace();
            if (elements != null) {
                StringBuilder sb = new StringBuilder();
                for (int index = printStartIndex; index < elements.length; index++) {
                    if (stopStartsWith != null && elements[index].getClassName().contains(stopStartsWith)) {
                        break;
                    }
                    sb.append(elements[index]);
                    sb.append("  ");
                }
                return sb.toString();
            }
        }
        return "";
    }

    private static String getProcessNameFromProc() {
        BufferedReader cmdlineReader = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the bytes of the name come through
            // unchanged.
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline separates arguments with NUL bytes; read() returns 0 at the first NUL and -1
            // at end of file, and either stops the loop, leaving only the process name.
            while ((c = cmdlineReader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Also stores the given context as sApp. If ActivityManager returns no process list it falls
     * back to reading /proc without caching; if no entry has this pid, the still-unset cached
     * field is returned as is.
     */
    public static String getCurProcessName(Context context) {
        setApplication(context);
        if (!TextUtils.isEmpty(currentProcessName)) {
            // 使用缓存数据，避免重复调用系统接口查询
            return currentProcessName;
        }
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (mActivityManager == null) {
            return "";
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.isEmpty()) {
            return getProcessNameFromProc();
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid == pid) { //判断进程id是不是自己的进程id
                currentProcessName = appProcess.processName;
                return currentProcessName;
            }
        }
        return currentProcessName;
    }

    /**
     * Only stored and returned here; starts enabled.
     */
    private static boolean bEnableLogcatProcess = true;

    public static void enableLogcatProcess(boolean isEnable) {
        bEnableLogcatProcess = isEnable;
    }

    public static boolean isbEnableLogcatProcess() {
        return bEnableLogcatProcess;
    }

    /**
     * 判断当前进程是否是 TcmsService进程.
     */
    public static boolean isTCMSServiceProcess(Context context) {
        setApplication(context);
        // Android names secondary processes as package plus ":suffix", so this matches a process
        // declared with the TcmsService suffix.
        return getCurProcessName(context).contains(":TcmsService");
    }

    /**
     * 判断当前进程是否是  主进程
     */
    public static boolean isMainProcess(Context context) {
        setApplication(context);
        // A process name with no colon is the default process named after the package.
        return !getCurProcessName(context).contains(":");
    }

    /**
     * 判断独立tcmsService进程是否存活.
     */
    public static boolean isTcmsServiceExist(String packagename) {
        boolean flag = false;
        ActivityManager am = (ActivityManager) sApp.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Integer.MAX_VALUE as the limit asks for every running service; a match needs both
            // the given package and a process name containing ":TcmsService".
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    if (info.service.getPackageName().equals(packagename)
                            && info.process.contains(":TcmsService")) {
                        flag = true;
                        break;
                    }
                }
            }
        }

        return flag;
    }

    public static String checkHttpUrl(String oripic) {
        if (!TextUtils.isEmpty(oripic)) {
            BaseLog.d(TAG, "url before:" + oripic);
            StringBuilder sb = new StringBuilder();
            if (oripic.startsWith("//")) {
                sb.append("http:");
                sb.append(oripic);
            } else {
                sb.append(oripic);
            }
            oripic = sb.toString();
            BaseLog.d(TAG, "url after:" + oripic);
        }

        return oripic;
    }

    /**
     * -1 not yet checked, 0 not debuggable, 1 debuggable.
     */
    private static int sDebug = -1;

    public static boolean isDebug() {
        int ret = _isDebug();
        if (ret == 1) {
            return true;
        }
        return false;
    }

    private static int _isDebug() {
        if (sDebug > -1) {
            return sDebug;
        }

        // Set to 0 before the lookup so that a failed lookup is cached as not debuggable and never
        // retried.
        sDebug = 0;
        PackageManager manager = sApp.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(sApp.getPackageName(), 0);
            int flags = info.applicationInfo.flags;
            // FLAG_DEBUGGABLE reflects the android:debuggable setting the package was built with.
            if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
                sDebug = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sDebug;
    }

    // cmwap 接入点下视为网络不可用
    static public boolean checkNetAvailable() {
        ConnectivityManager cManager = (ConnectivityManager) sApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean networkok = false;
        if (cManager != null) {
            NetworkInfo netWrokInfo = cManager.getActiveNetworkInfo();
            if (netWrokInfo != null && netWrokInfo.isAvailable()) {

                networkok = true;
                // Only a mobile network whose extra info is exactly "cmwap" is rejected; any other
                // active network that reports available counts as usable.
                if ((netWrokInfo.getTypeName() != null) && (netWrokInfo.getTypeName().equalsIgnoreCase("MOBILE")) &&
                        (netWrokInfo.getExtraInfo() != null) && (netWrokInfo.getExtraInfo().equals("cmwap"))
                        ) {
                    networkok = false;
                }
            }
        }
        return networkok;
    }

    /**
     * Returns the full printed stack trace and logs the exception too; any failure while doing so,
     * such as a null argument, yields null.
     */
    public static String getErrorInfoFromException(Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            BaseLog.e("WxSdk", e.getMessage(), e);
            return sw.toString();
        } catch (Throwable ee) {
            return null;
        }
    }

    public static int getShareChannelDomain() {
        if (shareChannel < 0) {
            // Stored as a String under "config_tcms_storage"; the default "2" equals
            // CHANNEL_PUBLIC. A non-numeric stored value makes parseInt throw.
            String v = PreferenceManager.getDefaultSharedPreferences(sApp).getString("config_tcms_storage", "2");
            shareChannel = Integer.parseInt(v);
        }

        return shareChannel;
    }

    /**
     * The in-memory value changes first and stays changed even when the synchronous commit returns
     * false.
     */
    public static boolean setShareChannelDomain(int channel) {
        shareChannel = channel;
        return PreferenceManager.getDefaultSharedPreferences(sApp).edit()
                .putString("config_tcms_storage", String.valueOf(shareChannel))
                .commit();

    }

    public static String getLogPath() {
        String instancePath;
        // External storage is used only for debuggable builds and only when it is mounted or built
        // in; otherwise the app cache directory is used.
        if (isDebug() && (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !Environment
                .isExternalStorageRemovable())) {
            instancePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/openim/";

        } else {
            instancePath = sApp.getCacheDir().getPath() + "/openim/";

        }
        File file = new File(instancePath);
        if (!file.exists()) {
            // mkdir creates only the last level and its result is ignored; the returned path
            // always ends with a slash.
            file.mkdir();
        }
        return instancePath;
    }

    /**
     * 用户的私有通道号
     */
    public static String getPrivateChannelNo() {

        // Public-channel users share a fixed id, so the random id below is only made for other
        // channel values.
        if(getShareChannelDomain() == SysUtil.CHANNEL_PUBLIC){
            return "#sdcardchannel";
        }
        if (privateChannelNo == null || TextUtils.isEmpty(privateChannelNo)) {
            // A UUID is 36 chars with four hyphens, so the id becomes "#" plus 32 lowercase hex
            // chars; it lives only in memory and is regenerated in each new process.
            privateChannelNo = "#"+UUID.randomUUID().toString().toLowerCase().replace("-", "");

        }
        return privateChannelNo;
    }

    /**
     * Finds a declared method of the named class (any visibility, not inherited), makes it
     * accessible and invokes it with a null receiver, so it must be static. Every lookup or
     * invocation failure returns null, which callers cannot tell apart from a method that returned
     * null.
     */
    public static Object invokeObjectStaticMethod(String className, String methodName, Class [] methodArgs, Object ... args) {
        Object ret = null;
        Class<?> clz;
        try {
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            BaseLog.e(TAG, className + " not found.");
            return ret;
        }

        try {
            Method method = clz.getDeclaredMethod(methodName, methodArgs);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            ret = method.invoke(null, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Unlike invokeObjectStaticMethod it does not call setAccessible, so reaching a non-public
     * method fails with IllegalAccessException, which is only printed. A null methodArgs selects
     * the method with no parameters.
     */
    public static void invokeVoidStaticMethod(String className, String methodName, Class [] methodArgs, Object ... args) {
        Class<?> clz;
        try {
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            BaseLog.e(TAG, className + " not found.");
            return;
        }

        try {
            Method method = clz.getDeclaredMethod(methodName, methodArgs);
            method.invoke(null, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup and static call, but every failure is thrown to the caller instead of being
     * printed.
     */
    public static void invokeVoidStaticMethodWithException(String className, String methodName, Class[] methodArgs, Object ... args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> clz = Class.forName(className);
        Method method = clz.getDeclaredMethod(methodName, methodArgs);
        method.invoke(null, args);
    }

    /**
     * Hashes the UTF-8 bytes into a 32-char string from the 16-byte digest; any exception,
     * including a null source, is logged and yields null.
     */
    public static String getMd5(String source) {
        String md5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] mdResult = messageDigest.digest(source.getBytes("UTF-8"));
            // Lower-case hex, two digits a byte.
            StringBuilder hex = new StringBuilder();
            for (byte b : mdResult) {
                // The mask turns the signed byte into 0 to 255, for example -1 becomes 255 and
                // prints "ff" while 10 prints "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            md5 = hex.toString();
        } catch (Exception ex) {
            BaseLog.e(TAG, "inetMd5", ex);
        }
        return md5;
    }

    public static String long2HexCatchException(long longValue) {
        try {
            // Upper-case unsigned hex: 255 gives "FF" and -1 gives sixteen "F"s.
            return Long.toHexString(longValue).toUpperCase();
        } catch (Exception e) {
            return String.valueOf(longValue);
        }
    }

    /**
     * True when at least one activity resolves for the intent under the given PackageManager query
     * flags.
     */
    public static boolean isIntentAvailable(Intent intent, int flag) {
        final PackageManager packageManager = sApp.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, flag);
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    private static long getIntervalFromStart(long startStartTime) {
        // elapsedRealtime is monotonic and keeps counting through sleep, so wall-clock changes
        // cannot shift the measured interval.
        long now = SystemClock.elapsedRealtime();
        return now - startStartTime;
    }

    /**
     * Status 1 clears the timer; the first status 0 starts it. For example, status 0 first seen at
     * 100000 ms and seen again at 121000 ms gives an interval of 21000, over the limit, so if a
     * network is connected the TCMS service is restarted and the timer reset, and the next 0
     * starts a fresh wait.
     */
    private static void checkAndRestartTCMSService(int status){
        if (imLoginStartTime == 0 && status == 0) {// 如果第一次进来就是没登上，记录登录时间，否则不更新
            imLoginStartTime = SystemClock.elapsedRealtime();
        }

        if (status == 1) {
            imLoginStartTime = 0;
        } else {
            long interval = getIntervalFromStart(imLoginStartTime);
            BaseLog.d(TAG, "interval:" + interval + ",status:" + status);
            if (interval > LOGIN_TIMEOUT && isNetworkAvailable()) {
                // Null methodArgs picks the no-parameter restartTCMSService; a missing class or
                // method is only logged or printed.
                SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "restartTCMSService", null);
                imLoginStartTime = 0;
            }
        }
    }

    /**
     * Requires a connected network rather than just an available one. On API 23 and above it falls
     * back to getActiveNetwork when getActiveNetworkInfo returns null, and any exception, such as
     * sApp being unset, yields false.
     */
    public static boolean isNetworkAvailable() {
       try{
           ConnectivityManager connManager = (ConnectivityManager) getApplication()
                   .getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
           if (networkInfo == null && Build.VERSION.SDK_INT >= 23) {
               Network network = connManager.getActiveNetwork();
               networkInfo = connManager.getNetworkInfo(network);
           }
           return networkInfo != null && networkInfo.isConnected();
       }catch(Exception e ){

       }
        return false;
    }
}
