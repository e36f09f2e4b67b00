// Stand-in for the host app's API proxy: sends a request object to the in-memory API gateway;
// the listener gets the result on a background thread (syncApiCall returns it).
package com.alibaba.wireless.net;

public class AliApiProxy {

    public void asyncApiCall(Object request, Class<?> responseClass, NetDataListener listener) {
        ApiGateway.getInstance().send(new NetRequest(request, responseClass), listener);
    }

    /**
     * Answers on the calling thread.
     */
    public NetResult syncApiCall(Object request, Class<?> responseClass) {
        return ApiGateway.getInstance().call(new NetRequest(request, responseClass));
    }
}
