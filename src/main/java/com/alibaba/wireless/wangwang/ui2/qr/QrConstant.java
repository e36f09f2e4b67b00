/*
 * Holds string constants: URL prefixes that an id or text is appended to, and plain key names.
 */
package com.alibaba.wireless.wangwang.ui2.qr;

public class QrConstant {
    /**
     * Each prefix ends in "=" so the value is concatenated straight after it.
     */
    public static final String QR_MA_PREFIX = "http://scan.example/wap.html?entry_url=";
    public static final String QR_HTTP_IMG = "http://qrimg.example/img?type=ali&w=420&h=420&el=m&text=";


    public static final String QR_USER_PREFIX = "http://chat.example/contact/detail.html?id=";
    public static final String QR_TRIBE_PREFIX = "http://chat.example/tribe/detail.html?id=";


    public static final String QR_TITLE = "titlebar_title";
    public static final String QR_PROFILE_NAME = "profile_name";
    public static final String QR_PROFILE_PIC = "profile_pic";
    public static final String QR_PROFILE_QR = "profile_qr";
    public static final String QR_TRIBE_ID = "tribe_id";

}
