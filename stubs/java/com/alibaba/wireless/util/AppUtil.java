// Stand-in for the host app's application helper: the Application and app key the host set.
package com.alibaba.wireless.util;

import android.app.Application;
import android.content.pm.PackageManager;

public class AppUtil {

    private static Application sApplication;
    private static String sAppKey;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static String getPackageName() {
        return sApplication.getPackageName();
    }

    public static String getVersionName() {
        try {
            return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static String getAppKey() {
        return sAppKey;
    }
}
