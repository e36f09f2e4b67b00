// Stand-in for the push SDK's MiPushMessage: the content and extra key-values of one pushed
// message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String content;
    private final Map<String, String> extra;

    public MiPushMessage(String content, Map<String, String> extra) {
        this.content = content;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
