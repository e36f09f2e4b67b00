/*
 * Maps list-type strings to template factories and builds item view models through them. The
 * static initializer registers the message-list and channel-list factories as soon as the class
 * loads. getItemVM looks up the factory for a list type and lets it build the view model for one
 * model object.
 */
package com.alibaba.wireless.wangwang.msg.template;

import android.support.v4.util.ArrayMap;

import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.wangwang.msg.template.impl.ChannelListFactory;
import com.alibaba.wireless.wangwang.msg.template.impl.MessageListFactory;

/**
 * 管理 模板和数据之间的关系。
 */
public class TemplateManager {


    public static ArrayMap<String, ITemplateFactory> templateCreators;


    //viewmodel type
    public static String MESSAGE_LIST = "message_list";
    public static String CHANNEL_LIST = "channel_list";

    static {
        register(MESSAGE_LIST, new MessageListFactory());
        register(CHANNEL_LIST, new ChannelListFactory());
    }

    public static void register(String itemType, ITemplateFactory frameFactory) {
        if (templateCreators == null) {
            templateCreators = new ArrayMap<String, ITemplateFactory>();
        }
        // Registering the same type a second time replaces the earlier factory.
        templateCreators.put(itemType, frameFactory);

    }

    public static <T extends AItemVM> T getItemVM(String listType, Object oneModel) {
        // listType must already be registered. The cast to T is unchecked, so the caller's
        // expected type must match what that factory builds.
        return (T) templateCreators.get(listType).createTemplate(oneModel);
    }


}
