// Stand-in for the host app's pull-to-refresh UI callbacks: the header follows the frame's states.
package com.alibaba.wireless.widget.pulltorefresh;

public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                            PtrIndicator ptrIndicator);
}
