package com.alibaba.mobileim.channel.message.template;

/**
 * What TemplateMsgPacker fills in from a template message's JSON content.
 */
public interface ITemplatePackerMsg {

    void setTmpid(int tmpid);

    void setTmp(String tmp);
}
