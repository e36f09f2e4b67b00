// Stand-in for the host's fixed (ongoing) notification: one line per model, opening the given
// intent when tapped.
package com.alibaba.wireless.msg.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

public class FixedNotification {
    private static final String CHANNEL_ID = "fixed";

    public static Notification createNotification(Context context, List<FixedModel> models, Intent intent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification.InboxStyle style = new Notification.InboxStyle();
        StringBuilder summary = new StringBuilder();
        for (FixedModel model : models) {
            String line = model.name + ": " + model.content;
            style.addLine(line);
            if (summary.length() > 0) {
                summary.append("  ");
            }
            summary.append(line);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(summary)
                .setStyle(style)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return builder.build();
    }
}
