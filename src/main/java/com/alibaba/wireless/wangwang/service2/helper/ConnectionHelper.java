/*
 * Attaches and detaches a single shared ConnectionListener on the main account's IMCore; both do
 * nothing when that IMCore is null, and both need a main account to exist.
 */
package com.alibaba.wireless.wangwang.service2.helper;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wireless.wangwang.service2.callback.ConnectionListener;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

public class ConnectionHelper {
    /**
     * One instance, so remove always refers to the listener that was added.
     */
    private static IYWConnectionListener mYWConnectionListenerImpl = new ConnectionListener();

    /**
     * 添加连接监听
     */
    public static void addConnectionListener(){
        YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if(imCore != null){
            // Removing first means repeated addConnectionListener calls leave the listener
            // registered once.
            imCore.removeConnectionListener(mYWConnectionListenerImpl);
            imCore.addConnectionListener(mYWConnectionListenerImpl);
        }
    }

    /**
     * 移除连接监听
     */
    public static void removeConnectionListener(){
        YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if(imCore != null){
            imCore.removeConnectionListener(mYWConnectionListenerImpl);
        }
    }
}
