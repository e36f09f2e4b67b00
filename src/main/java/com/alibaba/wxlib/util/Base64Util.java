package com.alibaba.wxlib.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 form of long user ids (account names) as the IM channel carries them: UTF-8 bytes,
 * standard alphabet, no line breaks. Decoding the encoded form gives the id back.
 */
public class Base64Util {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Null or empty ids are returned as they are.
     */
    public static String fetchEcodeLongUserId(String longUserId) {
        if (TextUtils.isEmpty(longUserId)) {
            return longUserId;
        }
        return new String(Base64.encode(longUserId.getBytes(UTF8), Base64.NO_WRAP), UTF8);
    }

    /**
     * Null or empty values are returned as they are.
     */
    public static String fetchDecodeLongUserId(String encodedUserId) {
        if (TextUtils.isEmpty(encodedUserId)) {
            return encodedUserId;
        }
        return new String(Base64.decode(encodedUserId, Base64.DEFAULT), UTF8);
    }
}
