// Stand-in for the host app's init job states.
package com.alibaba.wireless.init;

public enum InitStatus {
    NOT_INITED,
    INITING,
    INITED
}
