/*
 * Thin wrappers around URLEncoder and URLDecoder that catch every exception. On failure, encode
 * returns its input unchanged and decode returns an empty string.
 */
package com.alibaba.mobileim.kit.weex;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class URLUtil {
    /**
     * URL编码转换
     */
    public static String encode(String word, String encoder) {
        try {
            word = URLEncoder.encode(word, encoder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return word;
    }

    /**
     * URL解码转换
     */
    public static String decode(String word, String encoder) {
        String tmp = "";
        try {
            tmp = URLDecoder.decode(word, encoder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }
}
