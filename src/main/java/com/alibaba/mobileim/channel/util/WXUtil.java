package com.alibaba.mobileim.channel.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.WXSecurityStoreWrapper;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Helpers of the channel: ids, md5 names, URL parameters and the stored login token.
 */
public class WXUtil {

    private static final String TAG = "WXUtil";

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * A random positive id for a message that has none.
     */
    public static long getUUID() {
        return UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isMainProcess(Context context) {
        return SysUtil.isMainProcess(context);
    }

    /**
     * The md5 of the string's UTF-8 bytes in lower-case hex, or null for null.
     */
    public static String getMD5Value(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            WxLog.e(TAG, "getMD5Value", e);
            return null;
        }
    }

    /**
     * The name a downloaded URL is cached under: the md5 of the URL.
     */
    public static String getMD5FileName(String url) {
        return getMD5Value(url);
    }

    /**
     * The md5 of a file's bytes in lower-case hex, or null when it can't be read.
     */
    public static String getFileMd5Hash(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(new File(filePath));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            WxLog.e(TAG, "getFileMd5Hash", e);
            return null;
        } catch (NoSuchAlgorithmException e) {
            WxLog.e(TAG, "getFileMd5Hash", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    WxLog.w(TAG, "getFileMd5Hash", e);
                }
            }
        }
    }

    /**
     * The last path segment of a URL, without its query, e.g. "a.jpg" for
     * "http://host/x/a.jpg?w=1".
     */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String path = removeQuery(url);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * True for a URL or path whose name ends in ".gif", in any case.
     */
    public static boolean isGif(String url) {
        return url != null && removeQuery(url).toLowerCase().endsWith(".gif");
    }

    /**
     * The URL with surrounding white space removed.
     */
    public static String clearUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.trim();
    }

    /**
     * Drops one trailing "?", e.g. "a.jpg?" becomes "a.jpg".
     */
    public static String removeLastQuestionMark(String url) {
        if (url != null && url.endsWith("?")) {
            return url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Appends a query parameter: after "?" when the URL has no query yet, otherwise after "&".
     */
    public static StringBuilder appendParam(String url, String param) {
        StringBuilder builder = new StringBuilder(url);
        if (url.indexOf('?') == -1) {
            builder.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            builder.append('&');
        }
        builder.append(param);
        return builder;
    }

    /**
     * Gives a scheme-relative URL ("//host/...") the http scheme; other URLs are returned as they
     * are.
     */
    public static String checkHttpUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }

    /**
     * Asks the CDN for a thumbnail of the given size: "_<w>x<h>.jpg" goes after the file name,
     * before any query, e.g. "a.jpg?x=1" becomes "a.jpg_160x160.jpg?x=1".
     */
    public static String addThumbnailForCDN(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String suffix = "_" + width + "x" + height + ".jpg";
        int queryIndex = url.indexOf('?');
        if (queryIndex == -1) {
            return url + suffix;
        }
        return url.substring(0, queryIndex) + suffix + url.substring(queryIndex);
    }

    /**
     * A geo message's content is "longitude,latitude,address". The address becomes the content,
     * the numbers the message's coordinates. Content without two commas is left as it is; a bad
     * number leaves the address set and the coordinates unset.
     */
    public static void convertGeoMsg(String content, MessageItem message) {
        if (content == null) {
            return;
        }
        int first = content.indexOf(',');
        if (first == -1) {
            return;
        }
        int second = content.indexOf(',', first + 1);
        if (second == -1) {
            return;
        }
        message.setContent(content.substring(second + 1));
        try {
            double longitude = Double.parseDouble(content.substring(0, first));
            double latitude = Double.parseDouble(content.substring(first + 1, second));
            message.setLongitude(longitude);
            message.setLatitude(latitude);
        } catch (NumberFormatException e) {
            WxLog.w(TAG, "convertGeoMsg", e);
        }
    }

    /**
     * Keeps the login token of an account in the secure store; an empty token removes it.
     */
    public static void setWXToken(String account, String token) {
        String key = account + "_wxtoken";
        if (TextUtils.isEmpty(token)) {
            WXSecurityStoreWrapper.removeString(key);
        } else {
            WXSecurityStoreWrapper.putString(key, token);
        }
    }

    private static String removeQuery(String url) {
        int queryIndex = url.indexOf('?');
        return queryIndex == -1 ? url : url.substring(0, queryIndex);
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
