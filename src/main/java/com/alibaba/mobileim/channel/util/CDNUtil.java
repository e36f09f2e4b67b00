package com.alibaba.mobileim.channel.util;

/**
 * Tells the image CDN's URLs, which can be asked for other sizes and qualities by a suffix such
 * as "_Q30g.jpg".
 */
public class CDNUtil {

    private static final String IMAGE_CDN = "taobaocdn";

    /**
     * True when the URL's host is on the image CDN, e.g. "http://img01.taobaocdn.com/a.jpg".
     */
    public static boolean isCDNUrl(String url) {
        if (url == null) {
            return false;
        }
        int start = url.indexOf("//");
        start = start == -1 ? 0 : start + 2;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) == -1) {
            end++;
        }
        return url.substring(start, end).contains(IMAGE_CDN);
    }
}
