// Stand-in for the host app's table definition: a table that a bundle registers with DBRegistry;
// DBProvider creates it through onCreate when its database lacks it.
package com.alibaba.wireless.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableDefinition {

    protected String mTableName;

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
