// Stand-in for the host app's DB helper: creates a table in DBProvider's database when it is
// missing.
package com.alibaba.wireless.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.util.Log;

public class DBUtil {

    public static void checkTableCreated(ContentResolver resolver, String tableName, String createSql) {
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null) {
            Log.e("DBUtil", "no provider for " + DBProvider.DB_PROVIDER_AUTHORITY + ", table " + tableName + " not checked");
            return;
        }
        try {
            DBProvider provider = (DBProvider) client.getLocalContentProvider();
            provider.createTableIfAbsent(tableName, createSql);
        } finally {
            client.close();
        }
    }
}
