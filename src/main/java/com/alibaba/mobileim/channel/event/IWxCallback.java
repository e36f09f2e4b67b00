package com.alibaba.mobileim.channel.event;

/**
 * Result callback of the channel's asynchronous requests: onSuccess with the results,
 * onError with a code and a description, onProgress with a percentage. It is a wxlib callback,
 * so it can be handed on to wxlib's HTTP requests and log upload.
 */
public interface IWxCallback extends com.alibaba.wxlib.util.IWxCallback {
}
