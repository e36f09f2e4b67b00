/*
 * Describes the alarm message table for the shared database helper: a single instance names the
 * table and runs its create statement both on database creation and on upgrade. AlarmMessageDB
 * holds the table name and SQL, and AlarmMessageCols holds the column names together with their
 * positions in that create statement.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class AlarmMessageTableDefinition extends TableDefinition {
    private static final AlarmMessageTableDefinition INSTANCE = new AlarmMessageTableDefinition();

    public static AlarmMessageTableDefinition getInstance() {
        return INSTANCE;
    }

    private AlarmMessageTableDefinition() {
        mTableName = AlarmMessageDB.TABLE_NAME;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AlarmMessageDB.CREATE_TB_MESSAGE_ALARM);
    }

    /**
     * Reuses the create-if-not-exists statement, so an upgrade only creates the table when it is
     * missing and never changes the columns of an existing one.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(AlarmMessageDB.CREATE_TB_MESSAGE_ALARM);
    }

    public class AlarmMessageDB {
        /**
         * TABLE_NAME is a compile-time constant, so using it here, above its declaration, still
         * inlines the name. messageId, title, content and status are not null, so inserting a
         * message that lacks any of them fails.
         */
        public static final String CREATE_TB_MESSAGE_ALARM = "create table if not exists " + AlarmMessageDB.TABLE_NAME + " (" + AlarmMessageCols._ID
                + " integer primary key autoincrement, "

                + AlarmMessageCols.COL_CHANNEL_ID + " text, " + AlarmMessageCols.COL_MESSAGE_ID + " long not null, " + AlarmMessageCols.COL_TITLE + " text not null, "
                + AlarmMessageCols.COL_CONTENT + " text not null, " + AlarmMessageCols.COL_DETAIL_URL + " text, " + AlarmMessageCols.COL_EXPIRED + " long, "
                + AlarmMessageCols.COL_STATUS + " text not null, " + AlarmMessageCols.COL_NOTIFYICON_URL + " text, " + AlarmMessageCols.COL_TIME_MODIFIED + " long, "
                + AlarmMessageCols.COL_CLIENT_SHOWTIME + " long, " + AlarmMessageCols.COL_EXTRA + " text" +

                ");";
        public static final String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS " + AlarmMessageDB.TABLE_NAME;
        public static final String TABLE_NAME = "ali_mobile_sysmsg_alarm";

        public final class AlarmMessageCols implements BaseColumns {
            public static final String COL_CHANNEL_ID = "channelId";
            public static final String COL_MESSAGE_ID = "messageId";
            public static final String COL_TITLE = "title";
            public static final String COL_CONTENT = "content";
            public static final String COL_DETAIL_URL = "detailUrl";
            public static final String COL_EXPIRED = "expired";
            public static final String COL_STATUS = "status";
            public static final String COL_NOTIFYICON_URL = "notifyIconUrl";
            public static final String COL_TIME_MODIFIED = "timeModified";
            public static final String COL_CLIENT_SHOWTIME = "clientShowTime";
            public static final String COL_EXTRA = "extra";

            /**
             * Position of each column in the create statement, used by AlarmMessageDAO to read
             * rows from a full-column cursor; inserting a column into the statement shifts every
             * index after it.
             */
            public static final int I_ID = 0;
            public static final int I_CHANNEL_ID = 1;
            public static final int I_MESSAGE_ID = 2;
            public static final int I_TITLE = 3;
            public static final int I_CONTENT = 4;
            public static final int I_DETAIL_URL = 5;
            public static final int I_EXPIRED = 6;
            public static final int I_STATUS = 7;
            public static final int I_NOTIFYICON_URL = 8;
            public static final int I_TIME_MODIFIED = 9;
            public static final int I_CLIENT_SHOWTIME = 10;
            public static final int I_EXTRA = 11;

        }
    }
}
