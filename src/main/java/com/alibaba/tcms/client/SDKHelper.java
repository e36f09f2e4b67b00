/*
 * Eager singleton that registers itself with DumpCenter when the class loads and has an empty dump
 * handler. It also builds the ClientRegInfo describing the running app.
 */
package com.alibaba.tcms.client;

import android.content.Context;

import com.alibaba.tcms.VConnManager;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.util.SysUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class SDKHelper implements DumpCenter.IDumpListener{
    private static final String TAG="SDKHelper";
    private static SDKHelper sHelper=new SDKHelper();

    private SDKHelper() {
        DumpCenter.addListener(this);
    }


    public static SDKHelper getInstance(){
        return sHelper;
    }

    /**
     * Describes the running app's own package, read from SysUtil.sApp rather than the context
     * argument, with a fixed clientPriority and the app key from VConnManager.
     */
    static ClientRegInfo chooseService(Context context){
        String currentAppName=SysUtil.sApp.getPackageName();

        ClientRegInfo info=new ClientRegInfo();
        info.appname=currentAppName;
        info.clientPriority=1524908704;
        info.appKey = VConnManager.appKey;

        return info;
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {

    }
}
