package com.alibaba.mobileim.aop;

/**
 * Makes the advice an app gave for a pointcut.
 */
public class AdviceObjectInitUtil {

    /**
     * The advice for pointcut, made for pointcutObject; null where the app gave none, as no app of
     * this build gives any: callers then take the SDK's own behaviour.
     */
    public static Advice initAdvice(PointCutEnum pointcut, Object pointcutObject) {
        return null;
    }
}
