/*
 * Describes one part of a pushed message as a packer with eight fields: ints for sub type,
 * receiver flag, play time and file size, a byte array for the content, and three strings.
 * writeFields and readFields walk the fields in one fixed order, which is the wire layout.
 * Changing the order on either side breaks the reading of every field after it.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One part of a pushed message (ImNtfImmessage). Fields: int subType (0 text, 1 image, 2 audio, 8
 * geo, 65 template, ...), int receiverFlag (bit 1: for this receiver), byte[] data (the content),
 * String url, int playTime, int fileSize, String cliExtData (client JSON), String srvExtData
 * (server JSON, e.g. security tips).
 */
public class MsgItem extends ItfPacker {

    private int subType;
    private int receiverFlag;
    /**
     * The content travels as raw bytes through writeBytes and readBytes rather than as a string,
     * so every sub type uses this same field.
     */
    private byte[] data;
    private String url;
    private int playTime;
    private int fileSize;
    private String cliExtData;
    private String srvExtData;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getReceiverFlag() {
        return receiverFlag;
    }

    public void setReceiverFlag(int receiverFlag) {
        this.receiverFlag = receiverFlag;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getCliExtData() {
        return cliExtData;
    }

    public void setCliExtData(String cliExtData) {
        this.cliExtData = cliExtData;
    }

    public String getSrvExtData() {
        return srvExtData;
    }

    public void setSrvExtData(String srvExtData) {
        this.srvExtData = srvExtData;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(subType);
        out.writeInt(receiverFlag);
        writeBytes(out, data);
        writeString(out, url);
        out.writeInt(playTime);
        out.writeInt(fileSize);
        // The two JSON strings come last, after playTime and fileSize. New fields appended after
        // srvExtData leave the positions of all earlier ones unchanged.
        writeString(out, cliExtData);
        writeString(out, srvExtData);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        subType = in.readInt();
        // No bit is tested here; the whole int is kept as sent.
        receiverFlag = in.readInt();
        data = readBytes(in);
        url = readString(in);
        playTime = in.readInt();
        fileSize = in.readInt();
        cliExtData = readString(in);
        srvExtData = readString(in);
    }
}
