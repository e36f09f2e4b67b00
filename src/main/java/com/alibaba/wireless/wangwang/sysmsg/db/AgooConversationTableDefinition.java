package com.alibaba.wireless.wangwang.sysmsg.db;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;

/**
 * The channel list table (one row per system-message channel) that AgooConversationDAO and
 * ChannelMessageDAO read and write.
 */
public class AgooConversationTableDefinition extends TableDefinition {
    public static final String TABLE_NAME = "ali_mobile_sysmsg_channel_msg";
    private static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME
            + " (_id integer primary key autoincrement, channelId text, messageId long not null, title text not null, content text not null, detailUrl text, notifyIconUrl text, unreadCount int, displayMode text, timeModified long, channelName text, top long);";

    private static final AgooConversationTableDefinition INSTANCE = new AgooConversationTableDefinition();

    public static AgooConversationTableDefinition getInstance() {
        return INSTANCE;
    }

    private AgooConversationTableDefinition() {
        mTableName = TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_TABLE);
    }
}
