/*
 * Carries the reply to a token request: a status code, the token type echoed back, the token, its
 * lifetime and a JSON string for the client. The five fields are written and read in one fixed
 * order (int, byte, string, int, string), so the two methods below must stay in step.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answer to ImReqGetToken. Fields: int retcode (0 ok, -10 the service is not bound), byte type
 * (as asked), String token, int expire (seconds the token lasts), String clientusedata (JSON; on
 * -10 its "message" says why).
 */
public class ImRspGetToken extends ItfPacker {

    public static final int CMD_ID = ImReqGetToken.CMD_ID;

    private int retcode;
    private byte type;
    private String token;
    private int expire;
    private String clientusedata;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getClientusedata() {
        return clientusedata;
    }

    public void setClientusedata(String clientusedata) {
        this.clientusedata = clientusedata;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        // Only one byte is written here, so readFields must read it with readByte. Reading an int
        // instead would shift every later field by three bytes.
        out.writeByte(type);
        writeString(out, token);
        out.writeInt(expire);
        writeString(out, clientusedata);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        type = in.readByte();
        token = readString(in);
        // expire sits between the two strings, so where it is read from depends on readString
        // consuming exactly what writeString produced for the token.
        expire = in.readInt();
        clientusedata = readString(in);
    }
}
