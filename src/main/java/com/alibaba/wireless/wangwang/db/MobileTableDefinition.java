/*
 * A singleton definition for the phone contacts SQLite table, naming the table and creating it.
 * onCreate and onUpgrade run the same create statement.
 */
package com.alibaba.wireless.wangwang.db;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;
import com.alibaba.wireless.wangwang.db.WXContactsConstract.PhoneContacts;

public class MobileTableDefinition extends TableDefinition {
    /**
     * _id is an autoincrement key, the number and name columns are required, contactId may be
     * null, and the type column holds an integer.
     */
    public static final String CREATE_TB_MESSAGE_ALARM = "create table if not exists " + PhoneContacts.TABLE_NAME
            + " (" + PhoneContacts._ID + " integer primary key autoincrement,"
            + PhoneContacts.CONTACTS_ID + " text ,"
            + PhoneContacts.PHONE_CONTACTS_NUMBER + " text not null ,"
            + PhoneContacts.PHONE_CONTACTS_NAME + " text not null ,"
            + PhoneContacts.PHONE_CONTACTS_TYPE + " integer " + ");";


    private static final MobileTableDefinition INSTANCE = new MobileTableDefinition();

    public static MobileTableDefinition getInstance() {
        return INSTANCE;
    }

    private MobileTableDefinition() {
        // Sets the table name inherited from TableDefinition to the one the create statement uses.
        mTableName = PhoneContacts.TABLE_NAME;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TB_MESSAGE_ALARM);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because of "if not exists", upgrading keeps an existing table and its rows unchanged.
        // Columns later added to the statement would not reach tables that already exist.
        db.execSQL(CREATE_TB_MESSAGE_ALARM);
    }

}
