package com.alibaba.mobileim.channel.upload;

/**
 * Where an upload of a file stopped, as FileUploadPositionDAO stores it: the row id, the local
 * path, the server's file id, the byte offset and the order of the next block. A null field is
 * not written.
 */
public class Position {

    public int id;

    public String filePath;

    public String fileId;

    public Long position;

    public Integer blockOrder;
}
