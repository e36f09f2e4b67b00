package com.alibaba.mobileim;

import android.text.TextUtils;

/**
 * The kit's global UI calls.
 */
public class YWUIAPI {

    /**
     * Whether url is a Taobao or Tmall chat link, which the kit opens as a chat.
     */
    public static boolean shouldHandleUrlForChatting(String url) {
        return !TextUtils.isEmpty(getChattingTargetFromUrl(url));
    }

    /**
     * The user a chat link names, "" when url is no chat link.
     */
    static String getChattingTargetFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String target = new TbWwChatOverrideHandler().handle(url);
        if (TextUtils.isEmpty(target)) {
            target = new TmallWwChatOverrideHandler().handle(url);
        }
        return target;
    }
}
