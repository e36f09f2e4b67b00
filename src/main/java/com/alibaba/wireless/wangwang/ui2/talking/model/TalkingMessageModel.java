/*
 * Wraps one item shown in the chat list. It holds a type tag and one of an offer, a common card or
 * a raw IM Message, along with a time, a show-time flag, a nick and an avatar URL. The message
 * accessors for conversation id, author id, content and send state delegate to the wrapped
 * Message. They return null when no Message is set, so callers can use them without checking
 * getMessageModel first.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;

public class TalkingMessageModel {

    //消息实体
    public static final int TALKING_MESSAGE_MODEL_MESSAGE = 0;
    //卡片实体
    public static final int TALKING_MESSAGE_MODEL_MEMBER = 1;
    //offer
    public static final int TALKING_MESSAGE_MODEL_OFFER = 1;

    private int type;
    private OfferModel offerModel;
    private CommomCardModel memberModel;
    private Message messageModel;
    private long time;
    private boolean isShowTime;
    private String nick;
    private String headUrl;

    public OfferModel getOfferModel() {
        return offerModel;
    }

    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }

    /**
     * Reads the memberModel field, which setCommonModel writes.
     */
    public CommomCardModel getCommonModel() {
        return memberModel;
    }

    public void setCommonModel(CommomCardModel memberModel) {
        this.memberModel = memberModel;
    }

    public Message getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(Message messageModel) {
        this.messageModel = messageModel;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public String getConversationId(){
        return messageModel != null ? messageModel.getConversationId() : null;
    }

    public String getAuthorId(){
        return messageModel != null ? messageModel.getAuthorId() : null;
    }

    public String getContent(){
        return messageModel != null ? messageModel.getContent() : null;
    }

    public YWMessageType.SendState getHasSend(){
        return messageModel != null ? messageModel.getHasSend() : null;
    }

    /**
     * With no Message set, the call is ignored and the state is stored nowhere else, so getHasSend
     * keeps returning null.
     */
    public void setHasSend(YWMessageType.SendState sendState){
        if(messageModel != null){
            messageModel.setHasSend(sendState);
        }
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
