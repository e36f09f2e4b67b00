package com.alibaba.mobileim.aop;

/**
 * A custom behaviour an app gives the SDK for one pointcut.
 */
public interface Advice {
}
