// Stand-in for the host app's base helper: the Application the host set (see AppUtil).
package com.alibaba.wireless.util;

import android.app.Application;

public class AppBaseUtil {

    public static Application getApplication() {
        return AppUtil.getApplication();
    }
}
