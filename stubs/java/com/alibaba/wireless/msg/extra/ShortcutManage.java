// Stand-in for the host's launcher-badge helper: puts the message centre's unread count on a
// notification, which launchers show as the app icon's badge.
package com.alibaba.wireless.msg.extra;

import android.app.Notification;
import android.content.Context;

import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;

public class ShortcutManage {
    private static final ShortcutManage INSTANCE = new ShortcutManage();

    public static ShortcutManage getInstance() {
        return INSTANCE;
    }

    /**
     * Unread messages over all the message centre's channels.
     */
    public static int getUnreadCount() {
        return ChannelServiceImpl.getInstance().getUnreadCount();
    }

    public void applyNotification(Context context, Notification notification, int count) {
        notification.number = count;
    }
}
