// Stand-in for the host app's network service: hands each request to the in-memory API gateway
// and delivers the result to the listener on a background thread.
package com.alibaba.wireless.net;

public class NetService {

    public void asynConnect(NetRequest request, NetDataListener listener) {
        ApiGateway.getInstance().send(request, listener);
    }
}
