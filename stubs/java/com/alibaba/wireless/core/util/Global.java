// Stand-in for the host app's global flags: debug is the host application's debuggable flag.
package com.alibaba.wireless.core.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.wireless.util.AppUtil;

public class Global {

    public static boolean isDebug() {
        Application app = AppUtil.getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
