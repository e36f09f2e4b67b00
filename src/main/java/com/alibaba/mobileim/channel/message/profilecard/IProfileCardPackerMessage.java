package com.alibaba.mobileim.channel.message.profilecard;

/**
 * What ProfileCardMessagePacker fills in from a profile card message's JSON content.
 */
public interface IProfileCardPackerMessage {

    void setCardUid(String uid);

    void setCardNick(String nick);

    void setCardAvatar(String avatar);
}
