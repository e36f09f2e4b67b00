// Stand-in for the host message centre's channel-definition service: keeps the definitions the
// host adds, in memory, and finds them by code.
package com.alibaba.wireless.msg.messagev2.impl;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;

import java.util.HashMap;
import java.util.Map;

public class ChannelDefineServiceImpl {
    private static final ChannelDefineServiceImpl INSTANCE = new ChannelDefineServiceImpl();

    private final Map<String, ChannelDefine> definesByCode = new HashMap<String, ChannelDefine>();

    public static ChannelDefineServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * A later definition with the same code replaces the earlier one.
     */
    public synchronized void addChannelDefine(ChannelDefine define) {
        definesByCode.put(define.getCode(), define);
    }

    /**
     * Null when no definition has this code (a null code included).
     */
    public synchronized ChannelDefine getChannelDefineByCode(String code) {
        if (code == null) {
            return null;
        }
        return definesByCode.get(code);
    }
}
