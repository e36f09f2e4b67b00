/*
 * Static helper that wraps an input object and response class in a NetRequest and starts an
 * asynchronous call through the NetService from ServiceManager.
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;

public class NetProxy {
    public static void asyncApiCall(Object inputDO, Class<?> className, NetDataListener listener, HashMap<String, String> apiParams) {
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(inputDO, className);
        // When no NetService is registered, no request is sent and the listener is never called.
        if (netService != null) {
            netService.asynConnect(netRequest, listener);
        }
    }
}
