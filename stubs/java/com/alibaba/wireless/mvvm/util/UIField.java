// Stand-in for the host MVVM framework's binding mark: a view model field or getter that layouts
// bind to, under its own name or under bindKey.
package com.alibaba.wireless.mvvm.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface UIField {
    String bindKey() default "";
}
