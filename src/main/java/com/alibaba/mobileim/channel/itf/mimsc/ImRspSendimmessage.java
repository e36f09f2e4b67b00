package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answer to ImReqSendimmessage. Fields: int retcode (RETCODE_ constants), long msgId (the id the
 * server gave the message), long sendTimeMillis.
 */
public class ImRspSendimmessage extends ItfPacker {

    public static final int CMD_ID = ImReqSendimmessage.CMD_ID;

    /** The receiver or tribe is unknown, or the sender is not in the tribe. */
    public static final int RETCODE_NOT_FOUND = 1;
    /** The receiver has the sender on its black list. */
    public static final int RETCODE_IN_BLACK_LIST = 2;

    private int retcode;
    private long msgId;
    private long sendTimeMillis;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getSendTimeMillis() {
        return sendTimeMillis;
    }

    public void setSendTimeMillis(long sendTimeMillis) {
        this.sendTimeMillis = sendTimeMillis;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        out.writeLong(msgId);
        out.writeLong(sendTimeMillis);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        msgId = in.readLong();
        sendTimeMillis = in.readLong();
    }
}
