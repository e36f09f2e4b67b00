package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

/**
 * The account's tribes and their members in the SDK's database.
 */
public class TribesConstract {

    /**
     * One row per tribe (the columns of WxTribe's getContentValues), keyed by tribe_id.
     */
    public static final class Tribes {
        public static final String TABLE_NAME = "tribes";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Constract.AUTHORITY_URI, TABLE_NAME);
    }

    /**
     * One row per member of a tribe: tribe_id, user_id, user_tribe_nick, tribe_role.
     */
    public static final class TribeUsers {
        public static final String TABLE_NAME = "tribe_users";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Constract.AUTHORITY_URI, TABLE_NAME);
    }
}
