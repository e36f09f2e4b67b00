package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;

public class ChartUtils {

    /**
     * The size in pixels of value dp, on context's screen. (Despite its name it turns dp into px,
     * as its caller sizes a view with it.)
     */
    public static float px2dp(Context context, float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }
}
