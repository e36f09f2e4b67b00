package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.mobileim.lib.model.provider.IMContentProvider;

/**
 * Reads and writes a table of the SDK's database (IMContentProvider) for one account: id is the
 * account's long user id. The calls run on the calling thread.
 */
public class DataBaseUtils {

    private static Uri accountUri(Uri uri, String id) {
        return Uri.withAppendedPath(uri, id);
    }

    private static Uri replaceUri(Uri uri, String id) {
        return accountUri(uri, id).buildUpon().appendQueryParameter(IMContentProvider.PARAM_REPLACE, "true").build();
    }

    public static void insertValue(Context context, Uri uri, String id, ContentValues values) {
        context.getContentResolver().insert(accountUri(uri, id), values);
    }

    public static void insertValue(Context context, Uri uri, String id, ContentValues[] values) {
        context.getContentResolver().bulkInsert(accountUri(uri, id), values);
    }

    /**
     * Inserts values, replacing the row that has the same unique key.
     */
    public static void replaceValue(Context context, Uri uri, String id, ContentValues values) {
        context.getContentResolver().insert(replaceUri(uri, id), values);
    }

    /**
     * Inserts the rows of values, each replacing the row that has the same unique key.
     */
    public static void replaceValue(Context context, Uri uri, String id, ContentValues[] values) {
        context.getContentResolver().bulkInsert(replaceUri(uri, id), values);
    }

    public static int updateValue(Context context, Uri uri, String id, String where, String[] selectionArgs,
            ContentValues values) {
        return context.getContentResolver().update(accountUri(uri, id), values, where, selectionArgs);
    }

    public static int deleteValue(Context context, Uri uri, String id, String where, String[] selectionArgs) {
        return context.getContentResolver().delete(accountUri(uri, id), where, selectionArgs);
    }

    /**
     * The rows of the account's table; the caller closes the cursor.
     */
    public static Cursor doContentResolverQueryWrapper(Context context, Uri uri, String id, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(accountUri(uri, id), projection, selection, selectionArgs,
                sortOrder);
    }
}
