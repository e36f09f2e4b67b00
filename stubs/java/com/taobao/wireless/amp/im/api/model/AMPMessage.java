// Stand-in for the second messaging SDK's message: code, conversation, kinds and send time; each subclass turns
// its own content into a string and back.
package com.taobao.wireless.amp.im.api.model;

import com.taobao.wireless.amp.im.api.enu.MessageType;

public abstract class AMPMessage {

    private String code;
    private String ccode;
    private MessageType type;
    private String contentType;
    private long sendTime;

    /** Reads this message's content from a string made by toThisString. */
    public abstract void parseThisString(String content);

    /** Writes this message's content as a string. */
    public abstract String toThisString();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The conversation the message belongs to. */
    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    /** One of MessageContentType's codes. */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
