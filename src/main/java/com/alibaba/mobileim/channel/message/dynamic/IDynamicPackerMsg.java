package com.alibaba.mobileim.channel.message.dynamic;

/**
 * What DynamicMsgPacker fills in from a dynamic card message's JSON content.
 */
public interface IDynamicPackerMsg {

    void setOpType(int opType);

    void setBizType(String bizType);

    void setBizUuid(String bizUuid);
}
