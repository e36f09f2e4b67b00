package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An operation on one contact of the account. Fields: String contactId (the contact's long user
 * id), long groupId, String text, boolean accept. The operation is the cmdid it is sent with (the
 * CMD_ constants); each uses the fields its constant names. Answered by CntRspContact.
 */
public class CntReqContact extends ItfPacker {

    /** Add the contact: contactId, groupId, text (the message to the contact). */
    public static final int CMD_ADD = 20;
    /** Answer the contact's request to add the account: contactId, accept, text (the answer). */
    public static final int CMD_ACK_ADD = 21;
    /** Delete the contact: contactId. */
    public static final int CMD_DELETE = 22;
    /** Move the contact to another group: contactId, groupId. */
    public static final int CMD_MOVE = 23;
    /** Set the contact's remark: contactId, text (the remark). */
    public static final int CMD_REMARK = 24;

    private String contactId;
    private long groupId;
    private String text;
    private boolean accept;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeString(out, contactId);
        out.writeLong(groupId);
        writeString(out, text);
        out.writeBoolean(accept);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        contactId = readString(in);
        groupId = in.readLong();
        text = readString(in);
        accept = in.readBoolean();
    }
}
