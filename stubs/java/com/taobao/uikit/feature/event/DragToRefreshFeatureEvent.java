// Stand-in for the UI kit's pull-to-refresh event: a list was pulled down to refresh or up to load more.
package com.taobao.uikit.feature.event;

public class DragToRefreshFeatureEvent {

    public enum Action {
        REFRESH, LOAD_MORE
    }

    private final Action action;

    public DragToRefreshFeatureEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
