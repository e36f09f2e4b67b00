/*
 * A plain data holder for the appkey, cardCode and bizUUid strings that AliChatCardData inherits.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

public class BaseChatCardData {
    public String appkey;
    public String cardCode;
    public String bizUUid;
}
