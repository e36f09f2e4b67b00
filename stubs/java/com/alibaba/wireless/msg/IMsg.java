// Stand-in for the host message centre's top-level interface: the constants its callers read.
package com.alibaba.wireless.msg;

public interface IMsg {

    /**
     * Display mode of a channel whose unread state shows as a dot rather than a number.
     */
    String DISPLAY_MODE_POINT = "point";
}
