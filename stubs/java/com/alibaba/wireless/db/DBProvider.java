// Stand-in for the host app's database provider: one SQLite database holding the tables that
// bundles register (DBRegistry) or check (DBUtil), served as content://<authority>/<table>.
package com.alibaba.wireless.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DBProvider extends ContentProvider {

    public static final String DB_PROVIDER_AUTHORITY = "com.alibaba.wireless.db.DBProvider";
    public static final String DB_PROVIDER = "content://" + DB_PROVIDER_AUTHORITY;

    private static final String DB_NAME = "alibaba_wireless.db";
    private static final int DB_VERSION = 1;

    private SQLiteOpenHelper mDbHelper;
    /** Registered tables already checked in this database. */
    private final Set<TableDefinition> mChecked = new HashSet<TableDefinition>();

    @Override
    public boolean onCreate() {
        mDbHelper = new SQLiteOpenHelper(getContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Registered tables are created on first use (see database()), also those
                // registered after the database was opened.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (TableDefinition table : DBRegistry.getTables(DB_PROVIDER_AUTHORITY)) {
                    table.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
        return true;
    }

    public SQLiteOpenHelper getmDbHelper() {
        return mDbHelper;
    }

    /**
     * The writable database, with every registered table created that it lacks.
     */
    private SQLiteDatabase database() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        List<TableDefinition> tables = DBRegistry.getTables(DB_PROVIDER_AUTHORITY);
        synchronized (mChecked) {
            for (TableDefinition table : tables) {
                if (!mChecked.contains(table)) {
                    if (!hasTable(db, table.mTableName)) {
                        table.onCreate(db);
                    }
                    mChecked.add(table);
                }
            }
        }
        return db;
    }

    void createTableIfAbsent(String tableName, String createSql) {
        SQLiteDatabase db = database();
        if (!hasTable(db, tableName)) {
            db.execSQL(createSql);
        }
    }

    private static boolean hasTable(SQLiteDatabase db, String tableName) {
        Cursor c = db.rawQuery("select 1 from sqlite_master where type = 'table' and name = ?", new String[]{tableName});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            throw new IllegalArgumentException("No table in " + uri);
        }
        return segments.get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database().update(table(uri), values, selection, selectionArgs);
    }
}
