package com.alibaba.mobileim.channel.util;

import com.alibaba.mobileim.channel.ChannelVersionWrapper;
import com.alibaba.wxlib.util.SysUtil;

public final class ChannelCheckVersion {

    /**
     * Only in debug builds, throws an Error when this channel version differs from the expected
     * one.
     */
    public final static void doCheck(final String expectedChannelVersion) {
        if (SysUtil.isDebug()) {
            if (!ChannelVersionWrapper.getVersion().equals(expectedChannelVersion)) {
                throw new Error("错误提示: Channel 版本不匹配," + "当前版本为:" + ChannelVersionWrapper.getVersion() + ", 请获取目标版本:" + expectedChannelVersion);
            }
        }
    }
}
