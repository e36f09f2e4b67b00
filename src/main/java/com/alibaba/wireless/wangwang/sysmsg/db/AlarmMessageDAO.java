/*
 * Stores alarm-scheduled system messages in the ali_mobile_sysmsg_alarm table and reads them back,
 * passing every row operation through the app's content provider at CONTENT_URI. One shared
 * instance is built on first use, which also makes sure the table exists. Writes are upserts keyed
 * by message id: a lookup through queryList decides between insert and update. Reads turn each
 * cursor row into a SystemMessage by fixed column positions, and getMessageValues maps back by
 * column name, so both must change together with the table definition.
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
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageTableDefinition.AlarmMessageDB;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.db.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlarmMessageDAO {
    private ContentResolver resolver;

    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/ali_mobile_sysmsg_alarm");
    private static AlarmMessageDAO mInstance;

    public AlarmMessageDAO(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Synchronized, so concurrent first calls build one instance and run the table check once; the
     * resolver comes from the application, not from a caller's context.
     */
    public synchronized static AlarmMessageDAO instance() {
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            mInstance = new AlarmMessageDAO(resolver);
            DBUtil.checkTableCreated(resolver, AlarmMessageDB.TABLE_NAME, AlarmMessageDB.CREATE_TB_MESSAGE_ALARM);
        }
        return mInstance;
    }

    /**
     * Opens a transaction on the provider's writable database and calls save(message) for each
     * entry. A null list commits an empty transaction. If any save throws, the exception is
     * logged, setTransactionSuccessful is skipped and endTransaction rolls back; the client is
     * released in every case.
     */
    public void save(List<SystemMessage> messages) {
        ContentProviderClient client;
        client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client != null) {
            DBProvider provider = (DBProvider) client.getLocalContentProvider();
            SQLiteDatabase database = provider.getmDbHelper().getWritableDatabase();
            try {
                database.beginTransaction();
                if (messages != null) {
                    for (SystemMessage message : messages) {
                        save(message);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MessageDao.save(list)", "sql error", e);
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                client.release();
            }
        }
    }

    /**
     * Upsert by message id: with no row for the id the message is inserted, otherwise every column
     * of the matching row is overwritten with the message's values.
     */
    public void save(SystemMessage message) {
        SystemMessage dbRow_message = findMessageById(message.getMessageId());
        if (dbRow_message == null) {
            resolver.insert(CONTENT_URI, getMessageValues(message));
        } else {
            String[] args = new String[1];
            args[0] = String.valueOf(message.getMessageId());
            resolver.update(CONTENT_URI, getMessageValues(message), AlarmMessageDB.AlarmMessageCols.COL_MESSAGE_ID + " = ?", args);
        }
    }

    /**
     * Returns the first row whose messageId matches, or null; queryList gives null rather than an
     * empty list when nothing matches, hence both checks.
     */
    public SystemMessage findMessageById(long messageId) {
        String[] args = new String[1];
        args[0] = String.valueOf(messageId);
        List<SystemMessage> msgList = queryList(null, AlarmMessageDB.AlarmMessageCols.COL_MESSAGE_ID + " = ?", args, null);
        return msgList != null && msgList.size() > 0 ? msgList.get(0) : null;
    }

    /**
     * Returns null when the cursor is null or has no rows, otherwise a non-empty list; the cursor
     * is closed on both paths.
     */
    private List<SystemMessage> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        List<SystemMessage> list = null;

        if (c != null && c.moveToFirst()) {
            list = loadMessagesFromCursor(c);
            c.close();
        } else {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * Expects the cursor already on its first row, where queryList leaves it, and walks forward
     * until it is past the last row.
     */
    private List<SystemMessage> loadMessagesFromCursor(Cursor c) {
        List<SystemMessage> msgList = new ArrayList<SystemMessage>();
        while (!c.isAfterLast()) {
            SystemMessage message = mapRowToMessage(c);
            if (message != null) {
                msgList.add(message);
            }
            c.moveToNext();
        }
        return msgList;
    }

    /**
     * Reads by column index, which lines up only because every query here passes a null
     * projection, giving all columns in table order: _id at 0 through extra at 11. The extra
     * column holds JSON text, parsed back into a string map.
     */
    private SystemMessage mapRowToMessage(Cursor cursor) {
        SystemMessage message = new SystemMessage();
        message.setChannelId(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_CHANNEL_ID));
        message.setMessageId(cursor.getLong(AlarmMessageDB.AlarmMessageCols.I_MESSAGE_ID));
        message.setTitle(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_TITLE));
        message.setContent(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_CONTENT));
        message.setDetailUrl(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_DETAIL_URL));
        message.setExpired(cursor.getLong(AlarmMessageDB.AlarmMessageCols.I_EXPIRED));
        message.setNotifyIconUrl(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_NOTIFYICON_URL));
        message.setTimeModified(cursor.getLong(AlarmMessageDB.AlarmMessageCols.I_TIME_MODIFIED));
        message.setClientShowTime(cursor.getLong(AlarmMessageDB.AlarmMessageCols.I_CLIENT_SHOWTIME));
        message.setStatus(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_STATUS));
        message.setExtra(JSON.parseObject(cursor.getString(AlarmMessageDB.AlarmMessageCols.I_EXTRA),
                new TypeReference<Map<String, String>>() {
                }));
        return message;
    }

    /**
     * Every column except _id, keyed by name; the extra map is stored as JSON text, matching the
     * parse in mapRowToMessage.
     */
    private ContentValues getMessageValues(SystemMessage message) {
        ContentValues values = new ContentValues();
        values.put(AlarmMessageDB.AlarmMessageCols.COL_CHANNEL_ID, message.getChannelId());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_MESSAGE_ID, message.getMessageId());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_TITLE, message.getTitle());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_CONTENT, message.getContent());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_DETAIL_URL, message.getDetailUrl());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_EXPIRED, message.getExpired());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_STATUS, message.getStatus());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_NOTIFYICON_URL, message.getNotifyIconUrl());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_TIME_MODIFIED, message.getTimeModified());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_CLIENT_SHOWTIME, message.getClientShowTime());
        values.put(AlarmMessageDB.AlarmMessageCols.COL_EXTRA, JSON.toJSONString(message.getExtra()));
        return values;
    }

    /**
     * Removes every row with this message id; a missing row is not an error.
     */
    public void deleteMessageById(long messageId) {
        String[] args = new String[1];
        args[0] = String.valueOf(messageId);
        resolver.delete(CONTENT_URI, AlarmMessageDB.AlarmMessageCols.COL_MESSAGE_ID + " = ?", args);
    }
}
