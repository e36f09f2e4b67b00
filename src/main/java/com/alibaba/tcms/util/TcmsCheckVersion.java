package com.alibaba.tcms.util;

import com.alibaba.wxlib.util.SysUtil;

public final class TcmsCheckVersion {

    /**
     * Version of this tcms build; it comes from the same branch as LibVersion and SDKVersion.
     */
    private static final String VERSION = "201712";

    /**
     * Only in debug builds, throws an Error when this tcms version differs from the expected one.
     */
    public final static void doCheck(final String expectedTcmsVersion) {
        if (SysUtil.isDebug()) {
            if (!VERSION.equals(expectedTcmsVersion)) {
                throw new Error("错误提示: TCMS 版本不匹配," + "当前版本为:" + VERSION + ", 请获取目标版本:" + expectedTcmsVersion);
            }
        }
    }
}
