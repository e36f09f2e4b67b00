// Stand-in for the host app's result callback handed to the bundle.
package com.alibaba.wireless.sharelibrary;

public interface CommonCallBack<T> {

    void onSuccess(T result);

    void onFail(int code, String message);
}
