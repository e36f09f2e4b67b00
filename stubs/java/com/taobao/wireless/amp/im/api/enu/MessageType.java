// Stand-in for the second messaging SDK's conversation kinds: a message goes to a group.
package com.taobao.wireless.amp.im.api.enu;

public enum MessageType {
    group
}
