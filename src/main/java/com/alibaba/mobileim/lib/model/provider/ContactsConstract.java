package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

/**
 * The account's contacts and contact groups in the SDK's database.
 */
public class ContactsConstract {

    /**
     * One row per user the account knows (friend or stranger), keyed by the long user id.
     */
    public static final class WXContacts {
        public static final String TABLE_NAME = "contacts";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Constract.AUTHORITY_URI, TABLE_NAME);

        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String REMARK_NAME = "remark_name";
        public static final String AVATAR_PATH = "avatar_path";
        public static final String GROUP_ID = "group_id";
        public static final String TYPE = "type";
        public static final String SHORT_PINYINS = "short_pinyins";
        public static final String PINYINS = "pinyins";
    }

    /**
     * One row per contact group, keyed by the group id.
     */
    public static final class Groups {
        public static final String TABLE_NAME = "contact_groups";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Constract.AUTHORITY_URI, TABLE_NAME);

        public static final String GROUP_ID = "group_id";
        public static final String GROUP_NAME = "group_name";
        public static final String PARENT_ID = "parent_id";
    }
}
