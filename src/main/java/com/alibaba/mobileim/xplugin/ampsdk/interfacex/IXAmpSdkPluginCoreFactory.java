package com.alibaba.mobileim.xplugin.ampsdk.interfacex;

import com.alibaba.mobileim.utility.UserContext;

/**
 * Makes the AMP SDK bridge of an account.
 */
public interface IXAmpSdkPluginCoreFactory {

    /**
     * Null for an account the AMP SDK does not serve.
     */
    IXAmpSdkBridge createAmpSdkBridge(UserContext userContext);
}
