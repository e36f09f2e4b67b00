package com.alibaba.mobileim.utility;

import com.alibaba.wxlib.util.SysUtil;

public final class CoreCheckVersion {

    /**
     * Only in debug builds, throws an Error when this core version (SDKVersion) differs from the
     * expected one.
     */
    public final static void doCheck(final String expectedCoreVersion) {
        if (SysUtil.isDebug()) {
            if (!SDKVersionWrapper.getVersion().equals(expectedCoreVersion)) {
                throw new Error("错误提示: IMCore 版本不匹配," + "当前版本为:" + SDKVersionWrapper.getVersion() + ", 请获取目标版本:" + expectedCoreVersion);
            }
        }
    }
}
