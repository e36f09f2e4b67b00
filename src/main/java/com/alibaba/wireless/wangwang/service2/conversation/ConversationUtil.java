/*
 * Classifies an id as a tribe conversation when it starts with "tribe" or parses as a long:
 * "tribe8" and "42" give true, while "abc", "" and null give false.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import android.text.TextUtils;

public class ConversationUtil {

    /**
     * 判断指定会话是否是群会话
     * @param conversationId 会话id
     */
    public static boolean isTribeConversation(String conversationId) {
        boolean isTribeConversation = true;
        if (TextUtils.isEmpty(conversationId) || !conversationId.startsWith("tribe")) {
            if (conversationId != null) {
                try {
                    // Only whether the parse succeeds matters; the parsed value is discarded.
                    Long.parseLong(conversationId);
                } catch (Exception e) {
                    isTribeConversation = false;
                }
            } else {
                isTribeConversation = false;
            }
        }

        return isTribeConversation;
    }
}
