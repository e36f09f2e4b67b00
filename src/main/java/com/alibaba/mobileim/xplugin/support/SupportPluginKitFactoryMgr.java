package com.alibaba.mobileim.xplugin.support;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;

/**
 * Finds the support plugin (feedback, friend picker, shortcut badger) by its factory's class name;
 * an app without the plugin has none.
 */
public class SupportPluginKitFactoryMgr {

    private static final String TAG = "SupportPluginKitFactoryMgr";

    private static final String PLUGIN_FACTORY_CLASS = "com.alibaba.mobileim.xplugin.support.implementx.SupportPluginKitFactoryImpl";

    private static final SupportPluginKitFactoryMgr sInstance = new SupportPluginKitFactoryMgr();

    private final IXSupportPluginKitFactory mPluginFactory;

    private SupportPluginKitFactoryMgr() {
        IXSupportPluginKitFactory factory = null;
        try {
            factory = (IXSupportPluginKitFactory) Class.forName(PLUGIN_FACTORY_CLASS).newInstance();
        } catch (ClassNotFoundException e) {
            WxLog.w(TAG, "no support plugin: " + PLUGIN_FACTORY_CLASS);
        } catch (Exception e) {
            WxLog.e(TAG, "support plugin factory failed", e);
        }
        mPluginFactory = factory;
    }

    public static SupportPluginKitFactoryMgr getInstance() {
        return sInstance;
    }

    /**
     * Null when the app has no support plugin.
     */
    public IXSupportPluginKitFactory getPluginFactory() {
        return mPluginFactory;
    }

    public String getPluginNotFoundHint() {
        return "support plugin not found: add " + PLUGIN_FACTORY_CLASS + " to the app";
    }
}
