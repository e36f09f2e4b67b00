/*
 * Decides whether a tribe's messages get the room-style display. The answer is true only when the
 * app id is 1 or 2, the item is non-null, and its type code equals CHATTING_GROUP.
 */
package com.alibaba.mobileim.tribe.util;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;

public class TribeMessageUtil {

    public static boolean isShowRoomMessage(IXTribeItem tribeItem) {
        // The null check comes before getTribeType(), and short-circuiting keeps a null item from
        // being dereferenced. The enterprise and work branches return the same false as the final
        // fallback.
        if ((YWAPI.getAppId() == 1 || YWAPI.getAppId() == 2)
                && tribeItem != null
                && tribeItem.getTribeType().type == YWTribeType.CHATTING_GROUP.type) {
            return true;
        } else if ((YWAPI.getAppId() == 1 || YWAPI.getAppId() == 2) && tribeItem != null
                && tribeItem.getTribeType().type == YWTribeType.CHATTING_ENTERPRISE.type) {
            return false;
        } else if ((YWAPI.getAppId() == 1 || YWAPI.getAppId() == 2) && tribeItem != null
                && tribeItem.getTribeType().type == YWTribeType.CHATTING_WORK.type) {
            return false;
        } else {
            return false;
        }

    }
}
