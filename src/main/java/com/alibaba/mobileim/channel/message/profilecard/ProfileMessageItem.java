package com.alibaba.mobileim.channel.message.profilecard;

import com.alibaba.mobileim.channel.message.MessageItem;

/**
 * A shared profile card message (subtype 52): the user id, nick and avatar of the user the card
 * shows, read from the JSON content by ProfileCardMessagePacker.
 */
public class ProfileMessageItem extends MessageItem implements IProfileCardPackerMessage {

    private String cardUid;
    private String cardNick;
    private String cardAvatar;

    public ProfileMessageItem(long msgId) {
        super(msgId);
    }

    public String getCardUid() {
        return cardUid;
    }

    @Override
    public void setCardUid(String uid) {
        this.cardUid = uid;
    }

    public String getCardNick() {
        return cardNick;
    }

    @Override
    public void setCardNick(String nick) {
        this.cardNick = nick;
    }

    public String getCardAvatar() {
        return cardAvatar;
    }

    @Override
    public void setCardAvatar(String avatar) {
        this.cardAvatar = avatar;
    }
}
