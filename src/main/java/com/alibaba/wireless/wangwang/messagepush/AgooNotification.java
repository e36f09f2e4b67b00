/*
 * Builds the notification for a push message: a tap opens the given intent, and the small icon and
 * its color come from NotifyUtils. The large icon is the image at picUrl, or the app's large icon
 * resource when there is no URL or the download fails. After build, NotifyUtils.updateMessageAlert
 * adds sound and vibration according to the user's settings.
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

public class AgooNotification implements INotification{
    @Override
    public Notification createNotification(Context context, CharSequence title, CharSequence content, String picUrl,Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with a matching intent
        // overwrites the extras of the earlier PendingIntent instead of creating a new one.
        PendingIntent notifyIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
                .setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
                .setContentIntent(notifyIntent)
                .setAutoCancel(true);
        if (!TextUtils.isEmpty(picUrl)) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            // The download runs on the calling thread, so this method blocks until the image
            // arrives or fails; a null result falls back to the resource icon below.
            Bitmap bitmap = imageService.syncDownloadBitmap(picUrl);
            if (bitmap == null) {
                try {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            builder.setLargeIcon(bitmap);
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()));
        }

        final Notification notify = builder.build();
        NotifyUtils.updateMessageAlert(context, notify);
        return notify;
    }
}
