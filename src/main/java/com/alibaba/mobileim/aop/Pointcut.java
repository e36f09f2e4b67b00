package com.alibaba.mobileim.aop;

/**
 * A place of the SDK (a screen, a widget) that an app's advice can be given to.
 */
public interface Pointcut {

    void registerAdvice(Advice advice);
}
