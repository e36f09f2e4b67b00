package com.alibaba.mobileim.xplugin.support.interfacex;

/**
 * Entry of the support plugin.
 */
public interface IXSupportPluginKitFactory {

    IXSupportKit createSupportKit();

    /**
     * Null when the plugin has no badger for this device.
     */
    IXSupportShortcutBadger createShortcutBadger();
}
