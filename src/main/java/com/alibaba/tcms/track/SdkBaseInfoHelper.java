package com.alibaba.tcms.track;

import com.alibaba.tcms.network.CommuType;

/**
 * Base facts of the push SDK for tracking; NetworkManager keeps the current network in it.
 */
public class SdkBaseInfoHelper {
    private static SdkBaseInfoHelper instance = new SdkBaseInfoHelper();

    private CommuType network = CommuType.COMMU_NULL;

    private SdkBaseInfoHelper() {
    }

    public static SdkBaseInfoHelper getInstance() {
        return instance;
    }

    public void setNetwork(CommuType network) {
        this.network = network;
    }
}
