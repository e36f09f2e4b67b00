package com.alibaba.mobileim.channel.util;

/**
 * Base64 decoding as android.util.Base64 does it; flags are android.util.Base64's (0 is DEFAULT).
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }
}
