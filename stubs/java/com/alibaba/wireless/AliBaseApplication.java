// Stand-in for the host app's Application base: keeps the running instance for the bundle.
package com.alibaba.wireless;

import android.app.Application;

import com.alibaba.wireless.util.AppUtil;

public class AliBaseApplication extends Application {

    private static AliBaseApplication sInstance;

    public static AliBaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppUtil.setApplication(this);
    }
}
