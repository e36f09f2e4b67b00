package com.alibaba.wireless.wangwang.sysmsg.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the messages of PERSIST channels through the app's content provider, keyed by messageId.
 */
public class MessageDAO {
    private static final String TABLE_NAME = "ali_mobile_sysmsg_message";
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" + TABLE_NAME);

    private static MessageDAO mInstance;
    private ContentResolver resolver;

    public MessageDAO(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public synchronized static MessageDAO instance() {
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            mInstance = new MessageDAO(resolver);
            DBUtil.checkTableCreated(resolver, TABLE_NAME, "create table if not exists " + TABLE_NAME
                    + " (_id integer primary key autoincrement, channelId text, channelName text, messageId long not null, title text, content text, detailUrl text, expired long, status text, notifyIconUrl text, timeModified long, clientShowTime long, extra text);");
        }
        return mInstance;
    }

    /**
     * Inserts the message, or overwrites the row with its messageId.
     */
    public void save(SystemMessage message) {
        String[] args = new String[]{String.valueOf(message.getMessageId())};
        Cursor c = resolver.query(CONTENT_URI, new String[]{"_id"}, "messageId = ?", args, null);
        boolean exists = c != null && c.moveToFirst();
        if (c != null) {
            c.close();
        }
        if (exists) {
            resolver.update(CONTENT_URI, getMessageValues(message), "messageId = ?", args);
        } else {
            resolver.insert(CONTENT_URI, getMessageValues(message));
        }
    }

    /**
     * Page pageNum (from 1) of the channel's messages, SystemMessage.DEF_M_PAGESIZE a page, newest
     * first; an empty list past the end.
     */
    public List<SystemMessage> findMessageWithChannelIdByPage(String channelId, int pageNum) {
        List<SystemMessage> list = new ArrayList<SystemMessage>();
        Cursor c = resolver.query(CONTENT_URI, null, "channelId = ?", new String[]{channelId},
                "timeModified desc, _id desc");
        if (c == null) {
            return list;
        }
        int from = (pageNum - 1) * SystemMessage.DEF_M_PAGESIZE;
        if (c.moveToPosition(from)) {
            do {
                list.add(mapRowToMessage(c));
            } while (list.size() < SystemMessage.DEF_M_PAGESIZE && c.moveToNext());
        }
        c.close();
        return list;
    }

    public void deleteMessage(List<SystemMessage> messages) {
        for (SystemMessage message : messages) {
            resolver.delete(CONTENT_URI, "messageId = ?", new String[]{String.valueOf(message.getMessageId())});
        }
    }

    private SystemMessage mapRowToMessage(Cursor c) {
        SystemMessage message = new SystemMessage();
        message.setChannelId(c.getString(c.getColumnIndex("channelId")));
        message.setChannelName(c.getString(c.getColumnIndex("channelName")));
        message.setMessageId(c.getLong(c.getColumnIndex("messageId")));
        message.setTitle(c.getString(c.getColumnIndex("title")));
        message.setContent(c.getString(c.getColumnIndex("content")));
        message.setDetailUrl(c.getString(c.getColumnIndex("detailUrl")));
        message.setExpired(c.getLong(c.getColumnIndex("expired")));
        message.setStatus(c.getString(c.getColumnIndex("status")));
        message.setNotifyIconUrl(c.getString(c.getColumnIndex("notifyIconUrl")));
        message.setTimeModified(c.getLong(c.getColumnIndex("timeModified")));
        message.setClientShowTime(c.getLong(c.getColumnIndex("clientShowTime")));
        message.setExtra(JSON.parseObject(c.getString(c.getColumnIndex("extra")),
                new TypeReference<Map<String, String>>() {
                }));
        return message;
    }

    private ContentValues getMessageValues(SystemMessage message) {
        ContentValues values = new ContentValues();
        values.put("channelId", message.getChannelId());
        values.put("channelName", message.getChannelName());
        values.put("messageId", message.getMessageId());
        values.put("title", message.getTitle());
        values.put("content", message.getContent());
        values.put("detailUrl", message.getDetailUrl());
        values.put("expired", message.getExpired());
        values.put("status", message.getStatus());
        values.put("notifyIconUrl", message.getNotifyIconUrl());
        values.put("timeModified", message.getTimeModified());
        values.put("clientShowTime", message.getClientShowTime());
        values.put("extra", JSON.toJSONString(message.getExtra()));
        return values;
    }
}
