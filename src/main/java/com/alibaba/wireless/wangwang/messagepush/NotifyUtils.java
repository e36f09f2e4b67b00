/*
 * Static helpers for notifications. The icon and color lookups ask the app's IApp service and fall
 * back to defaults when it is absent; they are read on every call, with no caching.
 * updateMessageAlert sets sound and vibration on an already built notification from the current
 * user's settings. getImageContentUri maps an image file to a MediaStore content URI.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

import java.io.File;

public class NotifyUtils {
    public static int getSmallNotificationIcon() {
        IApp iApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
        // Stays 0 when the IApp service is not registered, so callers get a zero resource id.
        int icon = 0;
        if (iApp != null) {
            icon = iApp.getNotifySmallIcon();
            Log.i("NotifyUtils", "getSmallNotificationIcon  ok " + icon);
        }
        return icon;
    }


    public static int getNotifySmallIconBackgroundColor() {
        IApp iApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
        int color = -1;
        if (iApp != null) {
            String colorStr = iApp.getNotifySmallIconBackgroundColor();
            Log.i("NotifyUtils", "getSmallNotificationIcon  ok " + colorStr);
            // An empty string from IApp falls back to the default color; a non-empty string that
            // Color.parseColor cannot read throws IllegalArgumentException.
            if(!TextUtils.isEmpty(colorStr)){
                color = Color.parseColor(colorStr);
            }else{
                color=Color.parseColor("#FF7300");
            }

        }else{
            color=Color.parseColor("#FF7300");
        }
        return color;
    }


    public static int getLargeNotificationIcon() {
        IApp iApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
        int icon = 0;
        if (iApp != null) {
            icon = iApp.getNotifyBigIcon();
            Log.i("NotifyUtils", "getLargeNotificationIcon ok " + icon);
        }
        return icon;
    }

    /* 根据声音和震动设置，更新通知提醒 */
    public static void updateMessageAlert(Context context, Notification notification) {
        // Vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        long[] m_VibratePattern = new long[]{0, 100, 200, 300};
        // Both flags are keyed by the current user id, so switching accounts switches which
        // settings apply.
        boolean isOpenSound = WXDataPreferences.getInstance(context).getIfUserSettingSound(WXAliContext.getInstance().getUserId());
        boolean isOpenVibration = WXDataPreferences.getInstance(context).getIfUserSettingVibration(WXAliContext.getInstance().getUserId());
        // When neither flag is on, the notification's sound and vibrate fields are left as the
        // builder made them.
        if (isOpenSound && isOpenVibration) {
            File sendfile = new File(Environment.getExternalStorageDirectory(), "sent.mp4");
            // The sound is a file named sent.mp4 at the root of external storage, given as a file
            // URI.
            notification.sound = Uri.parse("file://" + sendfile.getAbsolutePath());
            notification.vibrate = m_VibratePattern;
        } else if (isOpenVibration) {
            notification.vibrate = m_VibratePattern;
        } else if (isOpenSound) {
            File sendfile = new File(Environment.getExternalStorageDirectory(), "sent.mp4");
            notification.sound = Uri.parse("file://" + sendfile.getAbsolutePath());
        }
    }

    public static Uri getImageContentUri(Context context, File imageFile) {

        Uri uriGlobal = null;
        String filePath = imageFile.getAbsolutePath();
        // Looks up the image row whose DATA column equals the file's absolute path; only the _ID
        // column is read.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uriGlobal = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no matching row, a new row is inserted only when the file exists; otherwise the
            // result stays null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uriGlobal = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uriGlobal;
    }
}
