/*
 * Adds card parameters and a list of extend parameters to the appkey, cardCode and bizUUid fields
 * it inherits.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

import java.util.List;

public class AliChatCardData extends BaseChatCardData{

    public AliChatCardParam cardParams;
    public List<AliChatExtendParam> extendParams;

}
