/*
 * Wraps ContentResolver calls for the TCMS provider. Writes (update, delete, insert, bulkInsert)
 * are posted to one lazily started background HandlerThread and run there in posting order. They
 * therefore return before the work happens, and their return values are fixed placeholders, not
 * row counts or URIs. query runs synchronously on the caller's thread.
 */
package com.alibaba.tcms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.SysUtil;

public class DataBaseUtils {
    private static final String TAG = "DataBaseUtils";
    /**
     * Created at class load but started only by the first getHandler call; synchronized keeps a
     * second caller from starting the thread twice.
     */
    private static HandlerThread thread = new HandlerThread("TcmsDataBase");
    private static Handler handler = null;

    private static synchronized Handler getHandler() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /**
     * Returns 0 immediately. Exceptions from the resolver are only logged on the worker thread, so
     * callers cannot observe failures.
     */
    public static int update(final Context context, final Uri uri, final ContentValues values, final String where, final String[] selectionArgs) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().update(uri, values, where, selectionArgs);
                } catch (Exception e) {
                    PushLog.e(TAG, e.getMessage());
                }
            }
        });
        return 0;
    }

    public static int delete(final Context context, final Uri uri, final String where, final String[] selectionArgs) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().delete(uri, where, selectionArgs);
                } catch (Exception e) {
                    PushLog.e(TAG, e.getMessage());
                }
            }
        });
        return 0;
    }

    /**
     * Returns null at once, not the inserted row's URI, which exists only inside the posted task.
     */
    public static Uri insert(final Context context, final Uri uri, final ContentValues values) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().insert(uri, values);
                } catch (Exception e) {
                    PushLog.e(TAG, e.getMessage());
                }
            }
        });
        return null;
    }

    public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // In debug builds a main-thread query throws at once, which catches misuse; release builds
        // let it run.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread()) &&
                SysUtil.isDebug()) {
            throw new RuntimeException("查询DB需要在异步线程进行！");
        }

        // Null is returned when the resolver throws, so callers must check for null and close any
        // non-null cursor.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            PushLog.e(TAG, e.getMessage());
        }
        return cursor;

    }
    public static int bulkInsert(final Context context, final Uri uri, final ContentValues[] values)  {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().bulkInsert(uri, values);
                } catch (Exception e) {
                    PushLog.e(TAG, e.getMessage());
                }
            }
        });
        return 0;
    }

}
