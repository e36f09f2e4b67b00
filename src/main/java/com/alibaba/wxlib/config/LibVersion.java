/*
 * Build metadata constants, read through LibVersionWrapper; VERSION also decides the native
 * library name that LibConstant builds.
 */
package com.alibaba.wxlib.config;

public class LibVersion {
    public static final long[] CHECKSUM = {670010663};
    public static final String GIT_BRANCH = "dev-cbu-201712";
    public static final String GIT_COMMIT = "6ed923fe80450394d3ba8f59d8d3615ced299879";
    public static final String INET_GIT_BRANCH = "dev-cbu-201712";
    public static final String INET_GIT_COMMIT = "6ed923fe80450394d3ba8f59d8d3615ced299879";
    public static final String VERSION = "201712";
    public static final String BUILD_TIME = "2018/04/28-17:45:04";
}
