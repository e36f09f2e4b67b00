/*
 * Lazily builds and caches the app's storage directory paths. Most sit under external storage at
 * ROOT/<package>, directly or in its WXOPENIM subfolder, while the release log path lives in the
 * app's internal files directory. Each getter checks its cache with TextUtils.isEmpty, so a null
 * or empty field is rebuilt on the next call. The package name, and every path built from it,
 * needs SysUtil.getApplication() to return a live application before first use. Only getFilePath
 * creates its directory.
 */
package com.alibaba.wxlib.config;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.wxlib.R;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;

public class StorageConstant {
    private static String basePath;
    private static String crashPath;
    private static String customExpressionPath;
    private static String debugLogcatPath;
    private static String expressionPath;
    private static String filePath;
    private static String headPath;
    private static String heapPath;
    private static String monitorPath;
    private static String packageName;
    private static String patchPath;
    private static String releaseLogcatPath;
    private static String rootPath;
    private static String smileyPath;
    private static String tcmsLogPath;
    private static String thumbRootPath;
    /**
     * Read once at class initialisation, so every derived path uses the external storage location
     * current at that moment.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static String getExpressionPath() {
        if (TextUtils.isEmpty(expressionPath)) {
            expressionPath = getRootPath() + "/expression";
        }
        return expressionPath;
    }

    public static String getCustomExpressionPath() {
        if (TextUtils.isEmpty(customExpressionPath)) {
            customExpressionPath = getExpressionPath() + "/custom";
        }
        return customExpressionPath;
    }

    /**
     * For package p this yields ROOT/p/WXOPENIM, the parent of the smiley, log, crash, heap,
     * monitor and file paths.
     */
    public static String getBasePath() {
        if (TextUtils.isEmpty(basePath)) {
            basePath = ROOT + "/" + getPackageName() + "/WXOPENIM";
        }
        return basePath;
    }

    /**
     * Unlike getBasePath there is no WXOPENIM segment: for package p, ROOT/p, parent of
     * expression, head, thumbnail and patch paths.
     */
    public static String getRootPath() {
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = ROOT + "/" + getPackageName();
        }
        return rootPath;
    }

    public static String getFilePath() {
        if (TextUtils.isEmpty(filePath)) {
            filePath = getBasePath() + "/file";
        }
        // The directory is created on every call, including after setFilePath, and the mkdirs
        // result is ignored.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filePath;
    }

    /**
     * A non-empty value overrides the default from then on; null or empty makes the next
     * getFilePath fall back to the base-path default.
     */
    public static void setFilePath(String myFilePath) {
        filePath = myFilePath;
    }

    public static String getSmileyPath() {
        if (TextUtils.isEmpty(smileyPath)) {
            smileyPath = getBasePath() + "/smiley";
        }
        return smileyPath;
    }

    public static String getHeadPath() {
        if (TextUtils.isEmpty(headPath)) {
            headPath = getRootPath() + "/head";
        }
        return headPath;
    }

    public static String getDebugLogcatPath() {
        if (TextUtils.isEmpty(debugLogcatPath)) {
            debugLogcatPath = getBasePath() + "/openim/";
        }
        return debugLogcatPath;
    }

    public static String getTcmsLogPath() {
        if (TextUtils.isEmpty(tcmsLogPath)) {
            tcmsLogPath = getBasePath() + "/tcmslog/";
        }
        return tcmsLogPath;
    }

    public static String getReleaseLogcatPath() {
        if (TextUtils.isEmpty(releaseLogcatPath)) {
            // Uses internal app storage rather than ROOT, so this log location does not depend on
            // external storage.
            releaseLogcatPath = SysUtil.getApplication().getFilesDir().getPath() + "/WXOPENIM/openim/";
        }
        return releaseLogcatPath;
    }

    public static String getCrashPath() {
        if (TextUtils.isEmpty(crashPath)) {
            crashPath = getBasePath() + "/crash";
        }
        return crashPath;
    }

    public static String getHeapPath() {
        if (TextUtils.isEmpty(heapPath)) {
            heapPath = getBasePath() + "/heap";
        }
        return heapPath;
    }

    public static String getMonitorPath() {
        if (TextUtils.isEmpty(monitorPath)) {
            monitorPath = getBasePath() + "/monitor";
        }
        return monitorPath;
    }

    public static String getThumbRootPath() {
        if (TextUtils.isEmpty(thumbRootPath)) {
            // The folder name is the localized album string resource, so it can differ by device
            // language.
            thumbRootPath = getRootPath() + File.separator + SysUtil.getApplication().getString(R.string.wxlib_album);
        }
        return thumbRootPath;
    }

    private static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = SysUtil.getApplication().getPackageName();
        }
        return packageName;
    }

    public static String getPatchPath() {
        if (TextUtils.isEmpty(patchPath)) {
            patchPath = getRootPath() + "/patch";
        }
        return patchPath;
    }
}
