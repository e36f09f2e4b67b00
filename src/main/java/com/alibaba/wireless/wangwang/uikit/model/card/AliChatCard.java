/*
 * A plain data holder for a chat card: sender, receiver, version string and an AliChatCardData
 * payload.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

public class AliChatCard {
    public String sender;
    public String receiver;
    public String version;
    public AliChatCardData data;
}
