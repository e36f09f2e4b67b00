package com.alibaba.mobileim.gingko.plugin.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * 旺旺格式命令调用参数<br/>
 * 使用的参数格式为 wangwang://clazz/method?key1=v1;key2=v2<br/>
 *  </pre>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface WANGWANG {

}
