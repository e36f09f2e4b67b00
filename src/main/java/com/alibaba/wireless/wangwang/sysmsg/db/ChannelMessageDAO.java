/*
 * Keeps one row per channel in the channel-message table, holding that channel's latest message
 * with an unread counter and a top value, all through the ContentResolver on CONTENT_URI.
 * instance() lazily creates the shared DAO and makes sure the table exists. The save methods look
 * up the current row by channelId and then choose insert or update. Some writes go through
 * AliThreadPool.runNow or runInBackground, others run on the caller's thread. Reads flow queryList
 * → loadMessagesFromCursor → mapRowToMessage, which reads columns by position.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelMessage;
import com.alibaba.wireless.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelMessageDAO {

    private ContentResolver resolver;

    public ChannelMessageDAO(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Shared instance, assigned only inside the synchronized instance().
     */
    private static ChannelMessageDAO mInstance;

    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER
            + "/ali_mobile_sysmsg_channel_msg");

    /**
     * The first call creates the DAO and runs "create table if not exists" through
     * DBUtil.checkTableCreated; every later call returns the same object. Synchronization keeps
     * two threads from both creating it.
     */
    public static synchronized ChannelMessageDAO instance() {
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication()
                    .getContentResolver();
            mInstance = new ChannelMessageDAO(resolver);
            StringBuilder sql = new StringBuilder();
            // Column order here fixes the indexes mapRowToMessage reads: _id 0, channelId 1,
            // messageId 2 … top 11; adding or reordering columns shifts them.
            sql.append("create table if not exists ali_mobile_sysmsg_channel_msg (");
            sql.append("_id integer primary key autoincrement, ");
            sql.append("channelId text, ");
            sql.append("messageId long not null, ");
            sql.append("title text not null, ");
            sql.append("content text not null, ");
            sql.append("detailUrl text, ");
            sql.append("notifyIconUrl text, ");
            sql.append("unreadCount int, ");
            sql.append("displayMode text, ");
            sql.append("timeModified long, ");
            sql.append("channelName text, ");
            sql.append("top long");
            sql.append(");");
            DBUtil.checkTableCreated(resolver, "ali_mobile_sysmsg_channel_msg",
                    sql.toString());
        }
        return mInstance;
    }

    /**
     * 保存消息
     * 
     * @param messages
     */
    public void save(final List<ChannelMessage> messages) {
        // If no provider client can be acquired, the list is not saved and nothing is logged.
        ContentProviderClient providerClient = resolver
                .acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (providerClient != null) {
            // The local provider behind DB_PROVIDER_AUTHORITY must be a DBProvider in this process
            // for the cast to hold.
            DBProvider provider = (DBProvider) providerClient
                    .getLocalContentProvider();
            SQLiteDatabase db = provider.getmDbHelper().getWritableDatabase();
            try {
                db.beginTransaction();
                if (messages != null) {
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            // Each message goes through save(ChannelMessage), so every entry adds
                            // one to its channel's unread count; two messages for the same channel
                            // give +2.
                            for (ChannelMessage msg : messages) {
                                save(msg);
                            }
                        }
                    });
                }
                // An exception skips this line, is logged and not rethrown; endTransaction then
                // ends the transaction unmarked, and the client is always released.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("ChannelMessageDAO.save(list)", "sql error", e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                providerClient.release();
            }
        }
    }

    /**
     * 保存消息
     * 
     * @param channelMessage
     */
    public synchronized void save(final ChannelMessage channelMessage) {
        // Synchronized so the read of the old row and the write based on it are not interleaved
        // with another save on this DAO. The passed object is changed: a new channel is inserted
        // with unread 1; an existing row with unread 3 is updated to 4, keeping its stored top.
        ChannelMessage oldMsg = findMessageByChannelId(channelMessage
                .getChannelId());
        if (oldMsg == null) {
            channelMessage.setUnreadCount(1);
            resolver.insert(CONTENT_URI,
                    getMessageValues(channelMessage));

        } else {
            final String channelId[] = new String[] { channelMessage
                    .getChannelId() };
            channelMessage.setUnreadCount(oldMsg.getUnreadCount() + 1);
            channelMessage.setTop(oldMsg.getTop());
            // The update matches on channelId, so every row of that channel is overwritten with
            // these values.
            resolver.update(CONTENT_URI,
                    getMessageValues(channelMessage),
                    "channelId = ?", channelId);

        }
    }
    
    //保存时使用传入的top属性，保留原有的未读数
    public void saveWithTop(final ChannelMessage channelMessage) {
        // Unlike save, the caller's top value is written and the unread count is not raised: a new
        // channel starts at 0, and an existing count such as 3 stays 3. The insert is queued with
        // runInBackground, while the update goes through runNow.
        ChannelMessage oldMsg = findMessageByChannelId(channelMessage
                .getChannelId());
        if (oldMsg == null) {
            channelMessage.setUnreadCount(0);
            AliThreadPool.runInBackground(new Runnable() {

                @Override
                public void run() {
                    resolver.insert(CONTENT_URI,
                            getMessageValues(channelMessage));
                }
            });

        } else {
            final String channelId[] = new String[] { channelMessage
                    .getChannelId() };
            channelMessage.setUnreadCount(oldMsg.getUnreadCount());
            AliThreadPool.runNow(new Runnable() {

                @Override
                public void run() {
                    resolver.update(CONTENT_URI,
                            getMessageValues(channelMessage),
                            "channelId = ?", channelId);
                }
            });

        }
    }

    /**
     * 清除某一渠道的未读消息数
     * 
     * @param channelId
     */
    public void clearUnreadCount(String channelId) {
        // A null, empty or whitespace-only id returns without any write.
        if (channelId == null || "".equals(channelId.trim())) {
            return;
        }
        final ContentValues values = new ContentValues();
        values.put("unreadCount", 0);
        final String channelIds[] = new String[] { channelId };
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                resolver.update(CONTENT_URI, values, "channelId = ?",
                        channelIds);
            }
        });
    }

    /**
     * 根据channelId查找消息
     * 
     * @param channelId
     * @return
     */
    public ChannelMessage findMessageByChannelId(String channelId) {
        String[] args = new String[] { channelId };
        List<ChannelMessage> oldList = queryList(null, "channelId = ?", args,
                null);
        ChannelMessage msgOld = null;
        // No matching row gives null; otherwise the first row is returned, since save keeps a
        // single row per channel by updating instead of inserting.
        if (oldList == null || oldList.size() <= 0) {
            msgOld = null;
        } else {
            msgOld = oldList.get(0);
        }
        return msgOld;
    }

    /**
     * 所有的渠道消息
     * 
     * @return
     */
    public List<ChannelMessage> findAllChannelMessage() {
        // Returns null rather than an empty list when the table has no rows, because queryList
        // does.
        List<ChannelMessage> list = queryList(null, null, null, null);
        return list;
    }

    /**
     * 根据选择条件查询渠道消息
     * 
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return
     */
    private List<ChannelMessage> queryList(String columns[], String selection,
            String[] selectionArgs, String sortOrder) {
        // Returns null when the cursor is null or has no rows, otherwise the mapped list; the
        // cursor is closed on both paths.
        Cursor cursor = resolver.query(CONTENT_URI, columns, selection,
                selectionArgs, sortOrder);
        List<ChannelMessage> result = null;
        if (cursor != null && cursor.moveToFirst()) {
            result = loadMessagesFromCursor(cursor);
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Expects the cursor already on its first row, which queryList ensures with moveToFirst.
     */
    private List<ChannelMessage> loadMessagesFromCursor(final Cursor cursor) {
        List<ChannelMessage> result = new ArrayList<ChannelMessage>();
        while (!cursor.isAfterLast()) {
            ChannelMessage message = mapRowToMessage(cursor);
            if (message != null) {
                result.add(message);
            }
            cursor.moveToNext();
        }
        return result;
    }

    /**
     * Reads by fixed index, so it is correct only for queries with a null projection, which return
     * every column in table order.
     */
    private ChannelMessage mapRowToMessage(final Cursor cursor) {
        ChannelMessage msg = new ChannelMessage();
        msg.setChannelId(cursor.getString(1));
        msg.setMessageId(cursor.getLong(2));
        msg.setTitle(cursor.getString(3));
        msg.setContent(cursor.getString(4));
        msg.setDetailUrl(cursor.getString(5));
        msg.setUnreadCount(cursor.getInt(7));
        msg.setNotifyIconUrl(cursor.getString(6));
        msg.setTimeModified(cursor.getLong(9));
        msg.setDisplayMode(cursor.getString(8));
        msg.setChannelName(cursor.getString(10));
        msg.setTop(cursor.getLong(11));

        return msg;
    }

    /**
     * _id is left out, so an insert gets the autoincrement key and an update keeps the existing
     * one.
     */
    private ContentValues getMessageValues(ChannelMessage msg) {
        ContentValues values = new ContentValues();
        values.put("channelId", msg.getChannelId());
        values.put("messageId", msg.getMessageId());
        values.put("title", msg.getTitle());
        values.put("content", msg.getContent());
        values.put("detailUrl", msg.getDetailUrl());
        values.put("unreadCount", msg.getUnreadCount());
        values.put("notifyIconUrl", msg.getNotifyIconUrl());
        values.put("timeModified", msg.getTimeModified());
        values.put("displayMode", msg.getDisplayMode());
        values.put("channelName", msg.getChannelName());
        values.put("top", msg.getTop());

        return values;
    }

    /**
     * 根据channelId删除渠道消息
     * 
     * @param channelId
     */
    public void deleteMessageByChannelId(String channelId) {
        final String[] ids = new String[] { channelId };
        // The delete runs through runNow, like the other single-channel writes.
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                resolver.delete(CONTENT_URI, "channelId = ?", ids);
            }
        });

    }

    /**
     * 清空所有渠道消息
     */
    public void clearAllMessages() {
        // Deletes every row directly on the caller's thread.
        resolver.delete(CONTENT_URI, null, null);
    }

}
