package com.alibaba.mobileim.channel.itf;

/**
 * Packs an object to a JSON string and fills it back from one.
 */
public interface JsonPacker {

    String packData();

    /**
     * Returns 0 on success, another value when the data could not be read.
     */
    int unpackData(String data);
}
