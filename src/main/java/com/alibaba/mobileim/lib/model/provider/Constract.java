package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

/**
 * The SDK's database, served by IMContentProvider: one database per account, whose long id
 * DataBaseUtils appends to a table's CONTENT_URI.
 */
public class Constract {

    public static final String AUTHORITY = "com.alibaba.mobileim.provider";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * The chat messages (the columns of Message's getContentValues); a row is one message of one
     * conversation.
     */
    public static final class Messages {
        public static final String TABLE_NAME = "messages";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }
}
