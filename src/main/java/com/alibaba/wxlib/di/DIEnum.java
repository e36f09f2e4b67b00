package com.alibaba.wxlib.di;

/**
 * Points at which a dependency can be injected into wxlib.
 */
public enum DIEnum {
    /** Qianniu's handling of TaoPan image urls (IMQianniuDIWxlibAdvice). */
    QIANNIU_DI
}
