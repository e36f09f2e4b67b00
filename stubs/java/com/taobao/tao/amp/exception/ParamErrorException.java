// Stand-in for the second messaging SDK's parameter error: a send was asked for without what it needs.
package com.taobao.tao.amp.exception;

public class ParamErrorException extends Exception {

    public ParamErrorException(String message) {
        super(message);
    }
}
