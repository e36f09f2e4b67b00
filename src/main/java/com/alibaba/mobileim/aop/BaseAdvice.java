package com.alibaba.mobileim.aop;

/**
 * An advice made for one pointcut, which it keeps.
 */
public abstract class BaseAdvice implements Advice {

    protected final Pointcut mPointcut;

    public BaseAdvice(Pointcut pointcut) {
        mPointcut = pointcut;
    }
}
