package com.alibaba.wxlib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.wxlib.log.BaseLog;

/**
 * Build facts of the app the SDK runs in (SysUtil.sApp).
 */
public class ApplicationBuildInfo {

    private static final String TAG = "ApplicationBuildInfo";

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String getAppVersionName() {
        try {
            PackageInfo info = SysUtil.sApp.getPackageManager().getPackageInfo(SysUtil.sApp.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            BaseLog.e(TAG, e.getMessage(), e);
            return "";
        }
    }
}
