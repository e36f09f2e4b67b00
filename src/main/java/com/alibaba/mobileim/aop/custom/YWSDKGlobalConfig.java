package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Advice;

/**
 * The SDK's global settings as an advice; this one keeps the SDK's defaults.
 */
public class YWSDKGlobalConfig implements Advice {

    public YWSDKGlobalConfig(Object pointcut) {
    }

    /**
     * Where the SDK caches downloaded files; empty: the SDK's own storage path.
     */
    public String getIMCacheDirectory() {
        return "";
    }
}
