package com.alibaba.wireless.wangwang.ui2.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * Flags of the push features, kept in the bundle's shared preferences; an unset flag is false.
 * Nothing in the bundle writes these flags, so they read false until something does.
 */
public class ShareHelper {

    private static final String PREFERENCES_NAME = "ww_push_share";

    private static final String KEY_1688_SELLER = "key_1688_seller_";

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    /**
     * Whether userId is marked as a 1688 seller (the flag "key_1688_seller_" + userId).
     */
    public static boolean is1688Seller(String userId) {
        return getBoolean(AppUtil.getApplication(), KEY_1688_SELLER + userId);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
