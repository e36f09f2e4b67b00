// Stand-in for the host MVVM framework's load failure: a model throws it when its data can't be had.
package com.alibaba.wireless.mvvm.support.extra.sdk;

public class MVVMException extends Exception {
    public MVVMException(String message) {
        super(message);
    }
}
