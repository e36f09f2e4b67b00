/*
 * Declares a factory that turns one model object into its matching item view model.
 */
package com.alibaba.wireless.wangwang.msg.template;

import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;

/**
 * 针对一个Model去绑定一个模板
 */

public interface ITemplateFactory<ItemVM extends AItemVM, Model> {


    ItemVM createTemplate(Model model);
}
