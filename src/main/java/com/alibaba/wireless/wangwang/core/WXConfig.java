/*
 * Process-wide chat settings kept as mutable statics; the two switches are volatile so writes on
 * one thread are seen by others.
 */
package com.alibaba.wireless.wangwang.core;

public class WXConfig {

    public static final int SMILE_COUNT = 99;
    public static final String Drawable = "drawable";
    public static volatile boolean isDetailVisible = true;
    public static volatile boolean isOpenH5Message = true;

    public static int wwAppid = 0;
    public static String wwAppkey = null;

}
