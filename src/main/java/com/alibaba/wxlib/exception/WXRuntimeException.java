package com.alibaba.wxlib.exception;

/**
 * Unchecked exception of the SDK for calls made in a wrong state or with bad arguments.
 */
public class WXRuntimeException extends RuntimeException {

    public WXRuntimeException(String message) {
        super(message);
    }
}
