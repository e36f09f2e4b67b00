/*
 * Builds the request that asks a service to auto-reply in a chat. It holds four strings, written
 * and read in a fixed order: service type, sender, receiver and JSON parameter text. The fields
 * are plain holders with no checks, so a caller must fill whatever the service needs before
 * packing. The cmdid 4 identifies the request on the channel.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks a service to send its automatic reply to a chat. Fields: String serviceType, String fromId,
 * String toId, String params (JSON object of the extra parameters). Answered by ImRspAutoreply.
 */
public class ImReqAutoreply extends ItfPacker {

    public static final int CMD_ID = 4;

    private String serviceType;
    private String fromId;
    private String toId;
    /**
     * Kept as raw JSON text; nothing here parses or validates it before it is written.
     */
    private String params;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeString(out, serviceType);
        writeString(out, fromId);
        writeString(out, toId);
        writeString(out, params);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        serviceType = readString(in);
        fromId = readString(in);
        toId = readString(in);
        params = readString(in);
    }
}
