// Stand-in for the host app's display helper: conversions from the display metrics.
package com.alibaba.wireless.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dipToPixel(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }
}
