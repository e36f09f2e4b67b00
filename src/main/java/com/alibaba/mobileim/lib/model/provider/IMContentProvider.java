/*
 * Each uri maps to one table and to one SQLite database per account, whose file is made on first
 * use. table() turns the uri's match code into a table name through the codes that onCreate
 * registers, and database() finds or makes the helper for the uri's last path segment. Every
 * query, insert, update and delete calls both and passes the caller's selection, arguments and
 * projection on as given. Inserts pick replace or plain conflict handling from the uri's query
 * parameter.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves the tables of Constract, ContactsConstract and TribesConstract. A uri is a table's
 * CONTENT_URI followed by the long id of the account whose database it reads or writes
 * ("content://authority/table/account"). An insert with the query parameter PARAM_REPLACE set to
 * "true" replaces the row whose unique key it repeats.
 */
public class IMContentProvider extends ContentProvider {

    public static final String PARAM_REPLACE = "replace";

    /**
     * The helper compares this with the version stored in each database file, and a change runs
     * onUpgrade.
     */
    private static final int DB_VERSION = 1;

    /**
     * A table's index here is its UriMatcher code, so the order must not change while codes are in
     * use. A table added here also needs its statement in CREATE_SQL, or its file has no such
     * table.
     */
    private static final String[] TABLES = {
            Constract.Messages.TABLE_NAME,
            ContactsConstract.WXContacts.TABLE_NAME,
            ContactsConstract.Groups.TABLE_NAME,
            TribesConstract.Tribes.TABLE_NAME,
            TribesConstract.TribeUsers.TABLE_NAME,
    };

    /**
     * The unique keys are what a replace insert overwrites: (conversationId, msgId) for messages,
     * user_id for contacts, group_id for groups, tribe_id for tribes, and (tribe_id, user_id) for
     * tribe members.
     */
    private static final String[] CREATE_SQL = {
            "create table if not exists " + Constract.Messages.TABLE_NAME + "("
                    + "_id integer primary key autoincrement, msgId integer, conversationId text, authorId text,"
                    + " authorName text, time integer, mimeType integer, content text, previewUrl text,"
                    + " width integer, height integer, playTime integer, fileSize integer, fileMimeType text,"
                    + " latitude real, longitude real, hasSend text, extInfo text, deleted integer default 0,"
                    + " unique(conversationId, msgId))",
            "create table if not exists " + ContactsConstract.WXContacts.TABLE_NAME + "("
                    + "_id integer primary key autoincrement, "
                    + ContactsConstract.WXContacts.USER_ID + " text not null unique, "
                    + ContactsConstract.WXContacts.USER_NAME + " text, "
                    + ContactsConstract.WXContacts.REMARK_NAME + " text, "
                    + ContactsConstract.WXContacts.AVATAR_PATH + " text, "
                    + ContactsConstract.WXContacts.GROUP_ID + " integer default 0, "
                    + ContactsConstract.WXContacts.TYPE + " integer default 0, "
                    + ContactsConstract.WXContacts.SHORT_PINYINS + " text, "
                    + ContactsConstract.WXContacts.PINYINS + " text)",
            "create table if not exists " + ContactsConstract.Groups.TABLE_NAME + "("
                    + "_id integer primary key autoincrement, "
                    + ContactsConstract.Groups.GROUP_ID + " integer not null unique, "
                    + ContactsConstract.Groups.GROUP_NAME + " text, "
                    + ContactsConstract.Groups.PARENT_ID + " integer default 0)",
            "create table if not exists " + TribesConstract.Tribes.TABLE_NAME + "("
                    + "_id integer primary key autoincrement, tribe_id integer not null unique, tribe_name text,"
                    + " tribe_icon text, tribe_bulletin text, tribe_desc text, master_id text,"
                    + " tribe_role text, tribe_type integer, msg_rec_type integer, cache_type integer,"
                    + " at_all integer, info_last_modified integer)",
            "create table if not exists " + TribesConstract.TribeUsers.TABLE_NAME + "("
                    + "_id integer primary key autoincrement, tribe_id integer, user_id text,"
                    + " user_tribe_nick text, tribe_role text, unique(tribe_id, user_id))",
    };

    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /** One database per account, by long id. */
    private final Map<String, DataBaseHelper> mHelpers = new HashMap<String, DataBaseHelper>();

    @Override
    public boolean onCreate() {
        // the code of a table is its index in TABLES
        for (int i = 0; i < TABLES.length; i++) {
            mUriMatcher.addURI(Constract.AUTHORITY, TABLES[i] + "/*", i);
        }
        return true;
    }

    private String table(Uri uri) {
        int code = mUriMatcher.match(uri);
        // UriMatcher gives NO_MATCH, which is -1, for any uri not registered in onCreate.
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        return TABLES[code];
    }

    /**
     * Synchronized so that two first calls for one account can't make two helpers for one file.
     * Helpers stay in the map for the provider's lifetime, one per account id seen.
     */
    private synchronized SQLiteDatabase database(Uri uri) {
        String account = uri.getLastPathSegment();
        DataBaseHelper helper = mHelpers.get(account);
        if (helper == null) {
            helper = new DataBaseHelper(getContext(), "ywim_" + account + ".db");
            mHelpers.put(account, helper);
        }
        return helper.getWritableDatabase();
    }

    private static boolean isReplace(Uri uri) {
        // Boolean.parseBoolean is true only for "true" in any case; a missing parameter gives null
        // and so false.
        return Boolean.parseBoolean(uri.getQueryParameter(PARAM_REPLACE));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        return database(uri).query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // Under CONFLICT_REPLACE, SQLite deletes the row holding the same unique key and inserts a
        // new row, which gets a new _id.
        long rowId = database(uri).insertWithOnConflict(table, null, values,
                isReplace(uri) ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
        // The uri returned is the request uri with the new row id appended, and null when no
        // positive row id came back.
        return rowId > 0 ? ContentUris.withAppendedId(uri, rowId) : null;
    }

    /**
     * All rows in one transaction; returns the number of rows written.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = table(uri);
        int conflict = isReplace(uri) ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE;
        SQLiteDatabase db = database(uri);
        int count = 0;
        // All rows commit together. If an insert throws, endTransaction runs without success,
        // every row of the batch is rolled back, and the exception reaches the caller.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                // Only rows that got a positive row id are counted, so the result can be lower
                // than values.length.
                if (db.insertWithOnConflict(table, null, row, conflict) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        return database(uri).update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        return database(uri).delete(table, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Every table reports a directory type, e.g. "vnd.android.cursor.dir/messages".
        return "vnd.android.cursor.dir/" + table(uri);
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {

        DataBaseHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String sql : CREATE_SQL) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any change of version, up or down, drops every table in TABLES and makes them again
            // empty, so all of the account's stored messages, contacts and tribes are lost.
            for (String table : TABLES) {
                db.execSQL("drop table if exists " + table);
            }
            onCreate(db);
        }
    }
}
