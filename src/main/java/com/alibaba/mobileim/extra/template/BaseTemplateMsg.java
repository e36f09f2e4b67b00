package com.alibaba.mobileim.extra.template;

/**
 * A message template as TemplateMsgParser reads it: the same as the SDK's BaseTemplateMsg.
 */
public class BaseTemplateMsg extends com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg {

    public BaseTemplateMsg(int tmpid, String tmp) {
        super(tmpid, tmp);
    }
}
