/*
 * Stops a debug build with an Error when the bundled library version differs from the one the
 * caller expects; release builds skip the check.
 */
package com.alibaba.wxlib.util;

import com.alibaba.wxlib.config.LibVersionWrapper;

public final class WxLibCheckVersion {

	public final static void doCheck(final String expectedWxLibVersion){
		if (SysUtil.isDebug()) {
			// Compared with equals, so any difference in the string, or a null expected version,
			// fails.
			boolean checkLibVersion = LibVersionWrapper.getVersion().equals(expectedWxLibVersion);
			if (!checkLibVersion) {
				throw new Error("错误提示: IMCore.jar 版本不匹配," + "当前版本为:" + LibVersionWrapper.getVersion() + ", 请获取目标版本:" + expectedWxLibVersion);
			}
		}
	}
}
