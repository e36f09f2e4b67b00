package com.alibaba.tcms.util;

import android.content.Intent;

import com.alibaba.tcms.service.TCMSService;
import com.alibaba.wxlib.util.SysUtil;

/**
 * Static entry points that SysUtil calls by name, so wxlib needs no compile-time tie to tcms.
 */
public class TCMStaticDelegate {

    /**
     * Stops and starts TCMSService, so it goes through creation again.
     */
    public static void restartTCMSService() {
        Intent intent = new Intent(SysUtil.sApp, TCMSService.class);
        SysUtil.sApp.stopService(intent);
        SysUtil.sApp.startService(intent);
    }
}
