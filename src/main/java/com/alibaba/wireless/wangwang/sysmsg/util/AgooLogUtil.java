/*
 * Builds one plugin-monitor request from the caller's four strings plus the OS release, the
 * manufacturer and the local device id, then sends it asynchronously. The only outcome acted on is
 * a failed call, which is logged.
 */
package com.alibaba.wireless.wangwang.sysmsg.util;

import android.os.Build;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.wangwang.sysmsg.agoolognet.PluginMonitorRequest;
import com.alibaba.wireless.wangwang.sysmsg.agoolognet.PluginMonitorResponse;

/**
 * Sends a trace record to the plugin monitor API, with the device's details.
 */
public class AgooLogUtil {
    private static final String TAG = "AgooLogUtil";

    /**
     * @param errorJson the traced records, a JSON array of {module, errorMsg}
     */
    public static void trace(String appVer, String errorJson, String models, String dependencies) {
        PluginMonitorRequest request = new PluginMonitorRequest();
        request.setAppVer(appVer);
        request.setErrorJson(errorJson);
        request.setModels(models);
        request.setDependencies(dependencies);
        request.setOsVer(Build.VERSION.RELEASE);
        request.setManufacturer(Build.MANUFACTURER);
        // getLocalDeviceID is given the application object from AppUtil, not a caller's context.
        request.setDeviceId(DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication()));
        // The result arrives only in the listener, and trace itself returns nothing, so a failed
        // trace can be seen only in the error log below.
        new AliApiProxy().asyncApiCall(request, PluginMonitorResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // A successful result is ignored; only a failure writes its error code.
                if (!result.isSuccess()) {
                    Log.e(TAG, "trace not recorded: " + result.errCode);
                }
            }

            @Override
            public void onProgress(String desc, int size, int total) {
            }
        });
    }
}
