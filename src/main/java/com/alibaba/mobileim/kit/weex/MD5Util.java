/*
 * Turns strings or bytes into MD5 digests written as 32 lower-case hex characters.
 */
package com.alibaba.mobileim.kit.weex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 digests.
 */
public class MD5Util {

    private static final MD5Util sInstance = new MD5Util();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static MD5Util getInstance() {
        return sInstance;
    }

    /**
     * The digest of the string's UTF-8 bytes.
     */
    public String getMD5String(String s) {
        try {
            // Every Java platform must support UTF-8, so the wrapped exception is not expected.
            return getMD5String(s.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getMD5String(byte[] data) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] md5 = digest.digest(data);
        char[] out = new char[md5.length * 2];
        for (int i = 0; i < md5.length; i++) {
            // Each of the 16 digest bytes gives two characters, high nibble first. The & 0x0f
            // strips the sign bits the shift brings in, so byte 0xA7 (-89) gives "a" then "7".
            out[i * 2] = HEX[(md5[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[md5[i] & 0x0f];
        }
        return new String(out);
    }
}
