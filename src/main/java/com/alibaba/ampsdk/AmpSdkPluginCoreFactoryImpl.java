package com.alibaba.ampsdk;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkPluginCoreFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns one AmpSdkBridgeImpl per user id and keeps it in a static map, so repeated calls for the
 * same user get the same bridge. Only cnhhupan and cntaobao accounts are served.
 */
public class AmpSdkPluginCoreFactoryImpl implements IXAmpSdkPluginCoreFactory {

    private static final String TAG = "AmpSdkPluginCoreFactoryImpl";

    private static Map<String, IXAmpSdkBridge> ampSdkBridgeHashMap = new HashMap<String, IXAmpSdkBridge>();

    @Override
    public synchronized IXAmpSdkBridge createAmpSdkBridge(UserContext userContext) {
    	IXAmpSdkBridge temp = null;
        // An account that is neither cnhhupan nor cntaobao is logged and gets null, and nothing is
        // cached for it.
        if (userContext != null && !AccountUtils.isCnhHupanUserId(userContext.getLongUserId())
                && !AccountUtils.isCnTaobaoUserId(userContext.getLongUserId())) {
            WxLog.w(TAG, "only support cnhhupan or cntaobao " + userContext.getLongUserId());
            return null;
        }
        // The synchronized method locks only this factory instance, while the map is static and
        // shared across instances, so the class lock is what serializes the check-then-put.
        synchronized (AmpSdkPluginCoreFactoryImpl.class) {
        if (ampSdkBridgeHashMap.containsKey(userContext.getLongUserId())) {
        	temp = ampSdkBridgeHashMap.get(userContext.getLongUserId());
        } else {
            temp = new AmpSdkBridgeImpl(userContext);
            ampSdkBridgeHashMap.put(userContext.getLongUserId(), temp);
        }
        }
    	return temp;
    }

}
