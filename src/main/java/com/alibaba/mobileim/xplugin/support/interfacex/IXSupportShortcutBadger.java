package com.alibaba.mobileim.xplugin.support.interfacex;

import android.app.Notification;
import android.content.Context;

/**
 * Sets the count on the app's launcher icon.
 */
public interface IXSupportShortcutBadger {

    boolean applyCount(Context context, int badgeCount);

    boolean applyCount(Context context, Notification notification, int badgeCount);
}
