// Stand-in for the UI kit's refresh-state event: tells a pull-to-refresh list to reset or that no more data follows.
package com.taobao.uikit.feature.features.pullrefresh;

public class RefreshEvent {

    public static final int RESET = 0;
    public static final int NO_MORE_DATA = 1;

    private final int state;

    public RefreshEvent(int state) {
        this.state = state;
    }
}
