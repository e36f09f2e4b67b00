/*
 * Asks the server for an app token of a given kind. It packs a one-byte type and then a JSON
 * string for the server, so the type is limited to the signed range -128 to 127.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks for an app token. Fields: byte type (WXType.WXAppTokenType value), String clientusedata
 * (JSON the server may use). Answered by ImRspGetToken.
 */
public class ImReqGetToken extends ItfPacker {

    public static final int CMD_ID = 1;

    private byte type;
    private String clientusedata;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getClientusedata() {
        return clientusedata;
    }

    public void setClientusedata(String clientusedata) {
        this.clientusedata = clientusedata;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        // writeByte keeps only the low eight bits and readByte sign-extends, so the type reads
        // back as the same byte value.
        out.writeByte(type);
        writeString(out, clientusedata);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        type = in.readByte();
        clientusedata = readString(in);
    }
}
