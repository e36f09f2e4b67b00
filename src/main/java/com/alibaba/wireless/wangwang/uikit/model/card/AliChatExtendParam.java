/*
 * A plain data holder for one extend parameter. It has sender and receiver nicknames, its own card
 * parameters, a card code and a list of nick strings.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

import java.util.List;

public class AliChatExtendParam {

    public String senderWwNick;
    public String receiverWwNick;
    public AliChatCardParam cardParams;
    public String cardCode;
    public List<String> wangwangNicks;
}
