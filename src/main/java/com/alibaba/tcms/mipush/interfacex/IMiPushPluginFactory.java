package com.alibaba.tcms.mipush.interfacex;

/**
 * Makes the objects of the MiPush plug-in.
 */
public interface IMiPushPluginFactory {

    IMiPushManager createMiPushManager();
}
