package com.alibaba.mobileim.extra.action;

/**
 * 标记接口，使标记接口的类或实现类不被混淆掉
 */
public interface IKeepClassForProguard {
}
