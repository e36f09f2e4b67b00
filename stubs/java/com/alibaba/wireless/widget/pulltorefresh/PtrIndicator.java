// Stand-in for the host app's pull position record: how far the content is pulled down, in pixels.
package com.alibaba.wireless.widget.pulltorefresh;

public class PtrIndicator {

    int mCurrentPosY;

    public int getCurrentPosY() {
        return mCurrentPosY;
    }
}
