package com.alibaba.tcms.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.alibaba.tcms.database.TcmsDataContract.XPushMsgData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TcmsProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri table = Uri.parse("content://com.alibaba.wireless.wangwang.tcmsprovider/XPushMsgData");

    private Uri insert(String appKey, long latestTime) {
        ContentValues values = new ContentValues();
        values.put(XPushMsgData.APP_KEY, appKey);
        values.put(XPushMsgData.LATEST_TIME, latestTime);
        return resolver.insert(table, values);
    }

    @Test
    public void pushRecordInsertedIsReadBackThroughTheTableUri() {
        Uri row = insert("app-1", 1000L);
        insert("app-2", 2000L);
        assertEquals(table.getPath(), row.getPath().substring(0, table.getPath().length()));

        Cursor c = resolver.query(table, null, XPushMsgData.APP_KEY + "=?", new String[]{"app-1"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        assertEquals(ContentUris.parseId(row), c.getLong(c.getColumnIndexOrThrow(XPushMsgData._ID)));
        assertEquals(1000L, c.getLong(c.getColumnIndexOrThrow(XPushMsgData.LATEST_TIME)));
        assertEquals(0, c.getInt(c.getColumnIndexOrThrow(XPushMsgData.MSG_TOTAL_COUNT)));
        c.close();
        // The provider fixes the authority that the contract's content uri is built on.
        assertEquals(table, XPushMsgData.CONTENT_URI);
    }

    @Test
    public void rowUriIsServedByTheIdDaoWithItsOwnType() {
        Uri row = insert("app-1", 1000L);
        assertEquals("vnd.android.cursor.dir/XPushMsgData", resolver.getType(table));
        assertEquals("vnd.android.cursor.item/XPushMsgData", resolver.getType(row));

        ContentValues values = new ContentValues();
        values.put(XPushMsgData.MSG_TOTAL_COUNT, 5);
        String byId = XPushMsgData._ID + "=?";
        String[] id = {String.valueOf(ContentUris.parseId(row))};
        assertEquals(1, resolver.update(row, values, byId, id));

        Cursor c = resolver.query(row, new String[]{XPushMsgData.MSG_TOTAL_COUNT}, byId, id, null);
        assertTrue(c.moveToFirst());
        assertEquals(5, c.getInt(0));
        c.close();

        assertEquals(1, resolver.delete(row, byId, id));
        c = resolver.query(table, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void recordWithoutLatestTimeOrUnknownUriIsRefused() {
        ContentValues values = new ContentValues();
        values.put(XPushMsgData.APP_KEY, "app-1");
        try {
            resolver.insert(table, values);
            fail("latestTime is required");
        } catch (SQLException expected) {
        }
        try {
            resolver.query(Uri.parse("content://com.alibaba.wireless.wangwang.tcmsprovider/Other"), null, null, null, null);
            fail("unknown table");
        } catch (IllegalArgumentException expected) {
        }
    }
}
