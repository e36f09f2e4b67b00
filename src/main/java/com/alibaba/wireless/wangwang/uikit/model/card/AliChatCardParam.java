/*
 * A plain data holder for one chat card's parameters. It has order id, phone, name and address, an
 * int updateAddrStatus, a buyer message, auction details, display text, and sender and receiver
 * nicknames.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

public class AliChatCardParam {
    public String bizOrderId;
    public String phone;
    public String fullName;
    public String fullAddress;
    public int updateAddrStatus;
    public String authorizeURL;
    public String buyerMessage;
    public String orderPrice;
    public String auctionNum;
    public String auctionTitle;
    public String auctionPictUrl;
    public boolean buyerReceiver;
    public String displayText;
    public String senderWwNick;
    public String receiverWwNick;
}
