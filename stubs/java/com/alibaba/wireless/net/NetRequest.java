// Stand-in for the host app's network request: the request object (API_NAME, VERSION and its
// parameter fields) and the response class to build from the answer.
package com.alibaba.wireless.net;

public class NetRequest {

    final Object inputDO;
    final Class<?> outputClass;

    public NetRequest(Object inputDO, Class<?> outputClass) {
        this.inputDO = inputDO;
        this.outputClass = outputClass;
    }
}
