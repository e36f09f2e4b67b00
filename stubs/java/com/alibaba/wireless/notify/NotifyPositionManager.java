// Stand-in for the host app's notification positions: the kinds a channel can be shown as.
package com.alibaba.wireless.notify;

public class NotifyPositionManager {

    public enum NotifyType {
        NOTIFY
    }
}
