/*
 * Builds the native library name as "inet", or "inet.<version>" when a build version is set, and
 * names a cache directory.
 */
package com.alibaba.wxlib.config;

public class LibConstant {
    public static String INET_SO = "inet";
    public static final String ALI_PUSH_CACHE_DIRECTION = "/WXIM_CACHE";

    static {
        if (!LibVersionWrapper.getVersion().equals("")) {
            INET_SO = "inet." + LibVersionWrapper.getVersion();
        } else {
            INET_SO = "inet";
        }
    }
}
