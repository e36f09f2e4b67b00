package com.alibaba.wireless.wangwang.ui2.share;

import android.content.Intent;

/**
 * Builds the click callback a share/search screen was started with (its class travels in the
 * "call_back" extra) and reads the forwarded data from the starting intent.
 */
public class CommandCallBackCreator {
    /** Intent extra that holds the ExecuteOriginalData. */
    public static final String EXECUTE_ORIGINAL_DATA = "execute_original_data";

    /** A new instance of the class, or null when there is none or it cannot be made. */
    public static ICommandCallBack createCallBack(Class clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return (ICommandCallBack) clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static ExecuteOriginalData getExecuteOriginalData(Intent intent) {
        return (ExecuteOriginalData) intent.getSerializableExtra(EXECUTE_ORIGINAL_DATA);
    }
}
