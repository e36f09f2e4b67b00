package com.alibaba.mobileim.xplugin.ampsdk.interfacex;

/**
 * One account's bridge to the AMP SDK.
 */
public interface IXAmpSdkBridge {

    /**
     * The ccode of the virtual (main) group the child group childCcode belongs to, "" when none.
     */
    String getVirtalCcodeByChildCcode(String childCcode);
}
