package com.alibaba.mobileim.channel.service;

/**
 * Answer to one asyncCall: InetIO calls it once, with the response bytes or with an error code.
 */
public interface IIChannelCallback {

    /**
     * @param cmdid the cmdid of the request
     * @param rsp the packed response
     */
    void ResponseSuccess(int cmdid, byte[] rsp);

    /**
     * @param cmdid the cmdid of the request
     * @param errcode why the call failed
     * @param req the packed request that failed
     */
    void ResponseFail(int cmdid, int errcode, byte[] req);
}
