/*
 * Stores channel definitions in the ali_mobile_sysmsg_channel_define table through the app's
 * content provider, with one shared instance that makes sure the table exists on first use. Writes
 * are upserts keyed by channelDefineId: findChannelDefineById chooses between insert and update,
 * and a batch save wraps them in a transaction. Reads map each cursor row to a ChannelDefine by
 * fixed column positions. The icon url is written only by updateChannelDefile, since the full-row
 * values leave it out.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.db.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelDefineDAO {
    private ContentResolver resolver;

    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/ali_mobile_sysmsg_channel_define");
    private static ChannelDefineDAO mInstance;

    public ChannelDefineDAO(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * This inline create statement fixes the column order that mapRowToChannelDefine relies on:
     * _id 0, channelDefineId 1, channelDefineName 2, description 3, channelIconUrl 4, notifyType
     * 5, storeType 6, extra 7.
     */
    public synchronized static ChannelDefineDAO instance() {
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            mInstance = new ChannelDefineDAO(resolver);
            DBUtil.checkTableCreated(resolver, "ali_mobile_sysmsg_channel_define",
                    "create table if not exists ali_mobile_sysmsg_channel_define (_id integer primary key autoincrement, channelDefineId text not null, channelDefineName text, description text, channelIconUrl text, notifyType text, storeType text, extra text);");
        }
        return mInstance;
    }

    /**
     * A null list commits an empty transaction. Any exception is logged and the transaction ends
     * without being marked successful, so it rolls back. The client is released before the
     * transaction is ended.
     */
    public void save(List<ChannelDefine> channelDefines) {
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client != null) {
            DBProvider provider = (DBProvider) client.getLocalContentProvider();
            SQLiteDatabase database = provider.getmDbHelper().getWritableDatabase();
            try {
                database.beginTransaction();
                if (channelDefines != null) {
                    for (ChannelDefine channelDefine : channelDefines) {
                        save(channelDefine);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("ChannelDefineDAO.save(list)", "sql error", e);
            } finally {
                client.release();
                if (database != null) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * With no row for the id the definition is inserted; otherwise the row is updated with every
     * column getChannelDefineValues sets, and channelIconUrl keeps its old value.
     */
    public void save(ChannelDefine channelDefine) {
        ChannelDefine dbRowChannelDefine = findChannelDefineById(channelDefine.getChannelDefineId());
        if (dbRowChannelDefine == null) {
            resolver.insert(CONTENT_URI, getChannelDefineValues(channelDefine));
        } else {
            String[] args = new String[1];
            args[0] = channelDefine.getChannelDefineId();
            resolver.update(CONTENT_URI, getChannelDefineValues(channelDefine), "channelDefineId = ?", args);
        }
    }

    public ChannelDefine findChannelDefineById(String channelDefineId) {
        String[] args = new String[1];
        args[0] = channelDefineId;
        List<ChannelDefine> channelDefineList = queryList(null, "channelDefineId = ?", args, null);
        return channelDefineList != null && channelDefineList.size() > 0 ? channelDefineList.get(0) : null;
    }

    /**
     * Changes only the name and icon url of the row with this id; if no row has the id, nothing is
     * written.
     */
    public void updateChannelDefile(ChannelDefine channelDefine) {
        ContentValues values = new ContentValues();
        values.put("channelDefineName", channelDefine.getChannelDefineName());
        values.put("channelIconUrl", channelDefine.getChannelIconUrl());
        resolver.update(CONTENT_URI, values, "channelDefineId = ?", new String[]{channelDefine.getChannelDefineId()});
    }

    /**
     * Unlike the null from queryList, an empty table gives an empty list here, so callers can
     * iterate without a null check.
     */
    public List<ChannelDefine> getAllChannelDefines() {
        List<ChannelDefine> list =  queryList(null, null, null, null);
        return list == null ? new ArrayList<ChannelDefine>() : list;
    }

    /**
     * Yields null, not an empty list, for a null or empty cursor, and closes the cursor on both
     * paths.
     */
    private List<ChannelDefine> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        List<ChannelDefine> list = null;
        if (c != null && c.moveToFirst()) {
            list = loadChannelDefineFromCursor(c);
            c.close();
        } else {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    private List<ChannelDefine> loadChannelDefineFromCursor(Cursor c) {
        List<ChannelDefine> channelDefineList = new ArrayList<ChannelDefine>();
        while (!c.isAfterLast()) {
            ChannelDefine channelDefine = mapRowToChannelDefine(c);
            if (channelDefine != null) {
                channelDefineList.add(channelDefine);
            }
            c.moveToNext();
        }
        return channelDefineList;
    }

    /**
     * The fixed indices assume all columns in table order, which holds because every query here
     * passes a null projection. extra is parsed from JSON into a map with Object values.
     */
    private ChannelDefine mapRowToChannelDefine(Cursor cursor) {
        ChannelDefine channelDefine = new ChannelDefine();
        channelDefine.setChannelDefineId(cursor.getString(1));
        channelDefine.setChannelDefineName(cursor.getString(2));
        channelDefine.setDescription(cursor.getString(3));
        channelDefine.setChannelIconUrl(cursor.getString(4));
        channelDefine.setNotifyType(cursor.getString(5));
        channelDefine.setStoreType(cursor.getString(6));
        channelDefine.setExtra(JSON.parseObject(cursor.getString(7), new TypeReference<Map<String, Object>>() {
        }));
        return channelDefine;
    }

    /**
     * Sets channelDefineId, name, description, notifyType, storeType and extra as JSON, but not
     * channelIconUrl, so a fresh insert leaves the icon url column null until updateChannelDefile
     * sets it.
     */
    private ContentValues getChannelDefineValues(ChannelDefine channelDefine) {
        ContentValues values = new ContentValues();
        values.put("channelDefineId", channelDefine.getChannelDefineId());
        values.put("channelDefineName", channelDefine.getChannelDefineName());
        values.put("description", channelDefine.getDescription());
        values.put("notifyType", channelDefine.getNotifyType());
        values.put("storeType", channelDefine.getStoreType());
        values.put("extra", JSON.toJSONString(channelDefine.getExtra()));
        return values;
    }

}
