/*
 * Picks a notification builder from an integer type and hands the whole build to it, creating a
 * new builder on each call so nothing is kept between notifications.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

public class NotificationFactory {

    public static final int NOTIFICATION_TYPE_WW = 1;
    public static final int NOTIFICATION_TYPE_AGOO = 2;

    /**
     * Arguments pass straight through: contentTitle becomes the ticker, contentTxt the info and
     * largeIcon the image URL.
     */
    public static Notification createNotifaction(Context context, CharSequence contentTitle, CharSequence contentTxt, String largeIcon, Intent dataIntent, int type) {
        INotification mINotification = null;
        switch (type) {
            case NOTIFICATION_TYPE_WW:
                mINotification = new WWNotification();
                break;

            case NOTIFICATION_TYPE_AGOO:
                mINotification = new AgooNotification();
                break;
        }
        return mINotification.createNotification(context, contentTitle, contentTxt, largeIcon, dataIntent);
    }
}
