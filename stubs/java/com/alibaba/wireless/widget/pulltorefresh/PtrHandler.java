// Stand-in for the host app's pull-to-refresh handler: decides whether a pull may start and is
// told when a refresh begins.
package com.alibaba.wireless.widget.pulltorefresh;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
