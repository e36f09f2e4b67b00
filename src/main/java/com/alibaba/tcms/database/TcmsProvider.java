/*
 * ContentProvider over one SQLite database holding the XPushMsgData table. onCreate sets the
 * authority from the package name and registers each DAO with the UriMatcher at its index in
 * daoList, then opens the database helper. Every operation maps a URI to that index, picks the DAO
 * and runs SQL on its table, adding a rowid filter for single-row URIs.
 */
package com.alibaba.tcms.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.CancellationSignal;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TcmsProvider extends ContentProvider{
    /**
     * Set by initAuthority, so these stay null until it runs, either from onCreate or from another
     * caller.
     */
    public static String AUTHORITY;
    public static Uri AUTHORITY_URI;
    public static boolean tcmsProviderInited = false;

    private static final String DB_NAME = "tcms_database";
    private static final int DB_VERSION = 4;

    public static void initAuthority(Context context){
        AUTHORITY = context.getPackageName() + ".tcmsprovider";
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }

    private static final String TAG = "TcmsProvider";
    private DataBaseHelper mDataBaseHelper;
    private UriMatcher uriMatcher;
    /**
     * Static and shared with DataBaseHelper, which reads it to create and drop tables.
     * initProvider must fill it before the helper opens the database, which is the order onCreate
     * keeps.
     */
    static List<BaseDao> daoList;

    public void initProvider(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        daoList = new ArrayList<BaseDao>();

        daoList.add(new TcmsDataContract.XPushMsgDataDao());
        daoList.add(new TcmsDataContract.XPushMsgDataIDDao());

        // The match code is the list index, so index 0 matches "XPushMsgData" and index 1 matches
        // "XPushMsgData/<number>". Reordering the list changes which DAO handles each URI.
        for(int i=0; i<daoList.size(); i++){
            BaseDao dao =  daoList.get(i);
            if(dao.isIDDao()){
                uriMatcher.addURI(AUTHORITY, dao.getTableName()+"/#", i);
            }else{
                uriMatcher.addURI(AUTHORITY, dao.getTableName(), i);
            }
        }
    }

    @Override
    public boolean onCreate() {
        tcmsProviderInited = true;
        initAuthority(getContext());
        initProvider();
        mDataBaseHelper = new DataBaseHelper(getContext(), DB_NAME, null, DB_VERSION);
        return true;
    }


    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs){
        int matchedIndex = uriMatcher.match(uri);
        // UriMatcher returns NO_MATCH (-1) for unknown URIs, which is rejected here instead of
        // being used as a list index.
        if (matchedIndex < 0){
            throw new IllegalArgumentException("Unknown URI:" + uri);
        } else {
            SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
            BaseDao dao = daoList.get(matchedIndex);
            int rows =  db.update(dao.getTableName(), values, withIdSelection(uri, dao, where), whereArgs);
            return rows;
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs){
        int matchedIndex = uriMatcher.match(uri);
        if (matchedIndex < 0){
            throw  new IllegalArgumentException("Unknown URI:" + uri);
        } else{
            SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
            BaseDao dao = daoList.get(matchedIndex);
            int rows = db.delete(dao.getTableName(), withIdSelection(uri, dao, where), whereArgs);
            return rows;
        }
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values){
        int matchedIndex = uriMatcher.match(uri);
        if (matchedIndex < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        } else{
            SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
            BaseDao dao = daoList.get(matchedIndex);
            // insertOrThrow raises on constraint failures, such as a missing latestTime, instead
            // of returning -1.
            long rowId = db.insertOrThrow(dao.getTableName(), null, values);
            // A positive row id yields a URI for the new row; for example, row 7 on the table URI
            // becomes .../XPushMsgData/7.
            if (rowId > 0L){
                return ContentUris.withAppendedId(uri, rowId);
            } else {
                return null;
            }
        }
    }

    @Nullable
    @Override
    public String getType(Uri uri){
        int matchedIndex = uriMatcher.match(uri);
        // Checks the upper bound as well, although every match code is a list index.
        if (matchedIndex < 0 || matchedIndex >= daoList.size()){
            throw new IllegalArgumentException("Unknown URI:" + uri);
        } else {
            BaseDao dao = daoList.get(matchedIndex);
            return dao.getType();
        }
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String orderBy) {
        int matchedIndex = uriMatcher.match(uri);
        if (matchedIndex < 0){
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        BaseDao dao = daoList.get(matchedIndex);
        Cursor cursor = db.query(dao.getTableName(), projection, withIdSelection(uri, dao, where), whereArgs, null, null, orderBy);
        return cursor;
    }

    /**
     * For an ID DAO, the URI's trailing number becomes a rowid condition combined with the
     * caller's filter. For example, .../XPushMsgData/5 with "appKey=?" gives "rowid=5 AND
     * (appKey=?)", and with no filter just "rowid=5". The parentheses keep an OR in the caller's
     * filter from escaping the id check.
     */
    private static String withIdSelection(Uri uri, BaseDao dao, String where) {
        if (!dao.isIDDao()) {
            return where;
        }
        String idWhere = "rowid=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(where) ? idWhere : idWhere + " AND (" + where + ")";
    }



    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
         // ContentProvider's default implementation forwards to the five-argument query above, so
         // the cancellation signal has no effect.
         return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int matchedIndex = uriMatcher.match(uri);
        if (matchedIndex < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        if (values == null) {
            return 0;
        }
        int count = 0;
        boolean failed = false;
        // insert fetches this same writable database, so each row joins this transaction and the
        // rows commit together or not at all.
        SQLiteDatabase db = this.mDataBaseHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ContentValues cv : values) {
                insert(uri, cv);
                count++;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            failed = true;
        } finally {
            db.endTransaction();
        }
        if (failed) {
            // After a rollback, every value is inserted again through ContentProvider's default
            // bulkInsert, which calls insert one row at a time outside a transaction.
            count = super.bulkInsert(uri, values);
        }
        return count;
    }

    private static class DataBaseHelper extends SQLiteOpenHelper{

        public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
            super(context, name, factory, version, errorHandler);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops every table and recreates it, discarding all stored rows.
            for (BaseDao dao : daoList){
                dao.dropTable(db);
            }
            onCreate(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (BaseDao dao : daoList){
                dao.createTable(db);
            }
        }
    }
}
