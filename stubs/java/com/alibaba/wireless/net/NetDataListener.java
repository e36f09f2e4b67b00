// Stand-in for the host app's network listener: receives the result of an API call.
package com.alibaba.wireless.net;

public interface NetDataListener {

    void onDataArrive(NetResult result);

    void onProgress(String desc, int size, int total);
}
