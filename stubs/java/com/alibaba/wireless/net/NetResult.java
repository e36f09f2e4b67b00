// Stand-in for the host app's network result: the API's error code ("SUCCESS" when it answered)
// and the response object built from the answer (null on error).
package com.alibaba.wireless.net;

public class NetResult {

    public String errCode;
    private final Object data;

    NetResult(String errCode, Object data) {
        this.errCode = errCode;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * The gateway is always reached, so a call succeeds exactly when the API answered.
     */
    public boolean isSuccess() {
        return ApiGateway.SUCCESS.equals(errCode);
    }

    public boolean isApiSuccess() {
        return ApiGateway.SUCCESS.equals(errCode);
    }
}
