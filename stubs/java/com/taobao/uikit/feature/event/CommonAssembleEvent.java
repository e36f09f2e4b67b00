// Stand-in for the UI kit's page-state event: tells a page to show loading, no network, no data, the data, or to retry.
package com.taobao.uikit.feature.event;

public class CommonAssembleEvent {

    public enum Action {
        LOADING, NO_NET, NO_DATA, ON_DATA_LOAD, RETRY
    }

    private final Action action;

    public CommonAssembleEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
