/*
 * Builds a push notification the same way as AgooNotification: the tap intent, icon and color come
 * from NotifyUtils, the large icon comes from picUrl or the app resource, and sound and vibration
 * follow the user's settings. Here the downloaded bitmap is used as returned, without a resource
 * fallback.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

public class WWNotification implements INotification{
    @Override
    public Notification createNotification(Context context, CharSequence title, CharSequence content, String picUrl,Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT lets a later matching intent overwrite the
        // extras of the pending one.
        PendingIntent notifyIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
                .setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
                .setContentIntent(notifyIntent)
                .setAutoCancel(true).build();
        if (!TextUtils.isEmpty(picUrl)) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            // Blocks the calling thread while the image downloads.
            Bitmap bitmap = imageService.syncDownloadBitmap(picUrl);
            builder.setLargeIcon(bitmap);
        } else {
            // Used only when picUrl is null or empty.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()));
        }

        final Notification notify = builder.build();
        NotifyUtils.updateMessageAlert(context, notify);
        return notify;
    }
}
