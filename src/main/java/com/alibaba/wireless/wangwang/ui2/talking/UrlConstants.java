/*
 * Holds the page addresses for creating and previewing a buyer identity in two sets, PRE and
 * ONLINE, plus query-string variants that end with an empty receiverid for callers to fill in. The
 * unsuffixed fields at the bottom choose a set from AliConfig.getENV_KEY(): 0 selects the ONLINE
 * addresses and any other value selects the PRE ones. Every field is static and is evaluated once,
 * in declaration order, when the class initializes. Derived fields must therefore stay below the
 * fields they concatenate, and reassigning a base field later does not update them.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import com.alibaba.wireless.util.AliConfig;

public class UrlConstants {

    public static String BUYER_INFO_CREATE_PRE = "https://wapp.m.taobao.com/app/1688identity/pages/buyerIdentity/index.html";
    public static String BUYER_INFO_PREVIEW_PRE = "https://wapp.m.taobao.com/app/1688identity/pages/buyerIdentityCard/index.html";

    public static String BUYER_INFO_CREATE_ONLINE = "https://h5.m.taobao.com/app/1688identity/pages/buyerIdentity/index.html";
    public static String BUYER_INFO_PREVIEW_ONLINE = "https://h5.m.taobao.com/app/1688identity/pages/buyerIdentityCard/index.html";

    /**
     * The EDIT and CREATE variants are built from the same create page, so their strings are
     * identical.
     */
    public static String WW_BUYER_INFO_EDIT_PRE = BUYER_INFO_CREATE_PRE + "?from=wangwang&receiverid=";
    public static String WW_BUYER_INFO_CREATE_PRE = BUYER_INFO_CREATE_PRE + "?from=wangwang&receiverid=";
    public static String WW_BUYER_INFO_PREVIEW_PRE = BUYER_INFO_PREVIEW_PRE + "?from=wangwang&receiverid=";

    public static String WW_BUYER_INFO_EDIT_ONLINE = BUYER_INFO_CREATE_ONLINE + "?from=wangwang&receiverid=";
    public static String WW_BUYER_INFO_CREATE_ONLINE = BUYER_INFO_CREATE_ONLINE + "?from=wangwang&receiverid=";
    public static String WW_BUYER_INFO_PREVIEW_ONLINE = BUYER_INFO_PREVIEW_ONLINE + "?from=wangwang&receiverid=";

    /**
     * getENV_KEY is read only during class initialization, so a later change to the environment is
     * not reflected in these fields.
     */
    public static String BUYER_INFO_CREATE = AliConfig.getENV_KEY() == 0 ? BUYER_INFO_CREATE_ONLINE : BUYER_INFO_CREATE_PRE;
    public static String BUYER_INFO_PREVIEW = AliConfig.getENV_KEY() == 0 ? BUYER_INFO_PREVIEW_ONLINE : BUYER_INFO_PREVIEW_PRE;
    public static String WW_BUYER_INFO_EDIT = AliConfig.getENV_KEY() == 0 ? WW_BUYER_INFO_EDIT_ONLINE : WW_BUYER_INFO_EDIT_PRE;
    public static String WW_BUYER_INFO_CREATE = AliConfig.getENV_KEY() == 0 ? WW_BUYER_INFO_CREATE_ONLINE : WW_BUYER_INFO_CREATE_PRE;
    public static String WW_BUYER_INFO_PREVIEW = AliConfig.getENV_KEY() == 0 ? WW_BUYER_INFO_PREVIEW_ONLINE : WW_BUYER_INFO_PREVIEW_PRE;
}
