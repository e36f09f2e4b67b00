package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the buyer-info cards of the chat, in shared preferences. A flag is true until the
 * card is closed and the flag put to false.
 */
public class BuyerCardUtils {

    private static final String PREFERENCES_NAME = "ww_buyer_card";

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
