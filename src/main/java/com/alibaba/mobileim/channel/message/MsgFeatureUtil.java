package com.alibaba.mobileim.channel.message;

import java.util.Map;

/**
 * Reads the features a message carries in its extension info.
 */
public class MsgFeatureUtil {

    private static final String KEY_NO_READ = "noRead";

    /**
     * True for a message that is not to be counted or notified as unread: its extension info
     * has "noRead" set to "1".
     */
    public static boolean isNoRead(IMsg msg) {
        Map<String, String> exInfo = msg.getMsgExInfo();
        return exInfo != null && "1".equals(exInfo.get(KEY_NO_READ));
    }
}
