package com.alibaba.mobileim.aop.pointcuts.widget;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.kit.chat.widget.YWTitleBarTheme;

/**
 * An app's look of the SDK's common widgets; this one keeps the SDK's own.
 */
public class CustomCommonWidgetAdvice extends BaseAdvice {

    public CustomCommonWidgetAdvice(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * The app's title bar theme; null: the SDK's own title bar.
     */
    public YWTitleBarTheme getTitleBarTheme() {
        return null;
    }
}
