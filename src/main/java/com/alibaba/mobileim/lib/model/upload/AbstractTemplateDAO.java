/*
 * Generic ContentProvider-backed data access. Subclasses map objects to and from rows through
 * fillContentValue and fillObject. This base runs insert, query, update and delete through
 * DataBaseUtils with the stored context, uri and user id. Errors are caught and logged rather than
 * thrown, so callers learn of a failure only from a false, null or partial result.
 */
package com.alibaba.mobileim.lib.model.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于ContentProvider的通用数据访问模板
 *
 * @param <T>
 */
public abstract class AbstractTemplateDAO<T> {

    private static final String TAG = AbstractTemplateDAO.class.getSimpleName();
    protected Context context;
    protected Uri uri;
    protected String userId;

    public AbstractTemplateDAO(Context context, Uri uri, String userId) {
        this.context = context;
        this.uri = uri;
        this.userId = userId;
    }

    //添加
    public boolean insert(T t) {
        // True unless the insert throws; nothing the provider returns is checked.
        boolean result = true;
        ContentValues contentValues = fillContentValue(t);
        try {
            DataBaseUtils.insertValue(context, uri, userId, contentValues);
        } catch (Exception ex) {
            result = false;
            WxLog.e(TAG, "execute insert error:" + ex.getMessage());
        }
        return result;
    }

    //获取制定条件的一个对象
    T queryOne(String where, String[] args) {
        // Package-visible. Rows are ordered by _id descending, so the newest matching row is
        // returned. The result is null when the cursor is null, nothing matches, or the query
        // throws.
        T t = null;
        Cursor cursor = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(context, uri, userId, null, where, args,"_id desc");
            if (cursor == null) {
                return t;
            }
            if (cursor.moveToNext()) {
                t = fillObject(cursor);
            }
        } catch (Exception e) {
            WxLog.e(TAG, "execute queryOne cause error:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return t;
    }

    //获取满足条件的对象集合
    public List<T> queryList(String where, String[] args) {
        // Returns null if the provider gives no cursor, and an empty list when nothing matches. If
        // an exception is thrown partway, it returns the rows read so far.
        List<T> t = null;
        Cursor cursor = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(context, uri, userId, null, where, args,"_id desc");
            if (cursor == null) {
                return null;
            }
            t = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T tmp = fillObject(cursor);
                t.add(tmp);
            }
        } catch (Exception e) {
            WxLog.e(TAG, "execute queryList cause error:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return t;
    }

    public abstract T fillObject(Cursor cursor);

    public abstract ContentValues fillContentValue(T t);

    /**
     * The write goes to the DAO's own uri field; the uri argument appears only in the error log.
     * True only when at least one row changed.
     */
    protected boolean update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int result = 0;
        try {
            result = DataBaseUtils.updateValue(context, this.uri, userId, where, whereArgs, values);
        } catch (Exception e) {
            WxLog.e(TAG, "execute update cause error uri:" + uri + "---error:" + e.getMessage());
        }
        return result > 0;
    }

    /**
     * Unlike update, this uses the uri argument. True only when at least one row was deleted.
     */
    protected boolean delete(Uri uri, String where, String[] whereArgs) {
        int result = 0;
        try {
            result = DataBaseUtils.deleteValue(context, uri, userId, where, whereArgs);
        } catch (Exception e) {
            WxLog.e(TAG, "execute delete cause error uri:" + uri + "---error:" + e.getMessage());
        }
        return result > 0;
    }
}
