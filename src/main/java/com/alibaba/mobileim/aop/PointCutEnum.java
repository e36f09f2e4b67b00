package com.alibaba.mobileim.aop;

/**
 * The places where an app may give the SDK its own behaviour.
 */
public enum PointCutEnum {
    YWSDK_GLOBAL_CONFIG_POINTCUT,
    COMMON_WIDGET_POINTCUT
}
