package com.alibaba.ampsdk;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;

/**
 * One account's bridge to the AMP SDK, made by AmpSdkPluginCoreFactoryImpl.
 */
public class AmpSdkBridgeImpl implements IXAmpSdkBridge {

    private static final String TAG = "AmpSdkBridgeImpl";

    private UserContext userContext;

    public AmpSdkBridgeImpl(UserContext userContext) {
        this.userContext = userContext;
    }

    /**
     * The ccode of the virtual (main) group a child group belongs to, or "" when none is known.
     * The AMP SDK here keeps messages only, no group relations, so no child group has a known
     * main group and the result is always "".
     */
    @Override
    public String getVirtalCcodeByChildCcode(String childCcode) {
        WxLog.d(TAG, "getVirtalCcodeByChildCcode no main group known, ccode=" + childCcode + ",uid=" + userContext.getLongUserId());
        return "";
    }
}
