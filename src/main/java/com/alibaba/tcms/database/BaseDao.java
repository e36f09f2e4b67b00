package com.alibaba.tcms.database;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * One table of the tcms database. TcmsProvider serves it at content://AUTHORITY/table, or at
 * content://AUTHORITY/table/# when isIDDao is true, with getType as the MIME type.
 */
public interface BaseDao {

    void createTable(SQLiteDatabase db);

    void dropTable(SQLiteDatabase db);

    String getCreateDbSQL();

    String getTableName();

    Uri getContentUri();

    boolean isIDDao();

    String getType();
}
