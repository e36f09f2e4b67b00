package com.alibaba.mobileim.fundamental.widget;

import android.app.Notification;
import android.content.Context;

import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportShortcutBadger;

/**
 * Static entry points to the shortcut badger plugin. Each call fetches the badger from the plugin
 * factory again.
 */
public class ShortcutBadgerWrapper {

    /**
     * 设置角标
     *
     * @param context     The current context used to get the package name to set the badge to
     * @param badgeCount  The desired badge value
     * @return the result of the shortcut badger plugin
     * @throws IllegalStateException if the plugin is not available
     */
    public static boolean applyCount(Context context, int badgeCount) {
        IXSupportShortcutBadger shortCutBadger = SupportPluginKitFactoryMgr.getInstance().getPluginFactory().createShortcutBadger();
        // A missing plugin never yields false; it throws IllegalStateException with the manager's
        // hint, so callers must catch it.
        if (shortCutBadger != null) {
            return shortCutBadger.applyCount(context, badgeCount);
        }else{
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        }
    }

    /**
     * 设置角标
     *
     * @param context     The current context used to get the package name to set the badge to
     * @param notification The notification that triggered the badge update.
     * @param badgeCount  The desired badge value
     * @return the result of the shortcut badger plugin
     * @throws IllegalStateException if the plugin is not available
     */
    public static boolean applyCount(Context context, Notification notification,
            int badgeCount) {
        IXSupportShortcutBadger shortCutBadger = SupportPluginKitFactoryMgr.getInstance().getPluginFactory().createShortcutBadger();
        // Same rule as above: no plugin means IllegalStateException.
        if (shortCutBadger != null) {
            return shortCutBadger.applyCount(context, notification, badgeCount);
        }else{
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        }
    }

}
