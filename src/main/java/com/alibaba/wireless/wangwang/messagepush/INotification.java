/*
 * Contract for turning ticker and info text, an image URL and a data Intent into an Android
 * Notification.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

public interface INotification {

    public Notification createNotification(Context context, CharSequence ticker, CharSequence info, String imageUrl, Intent dataIntent);
}
