/*
 * Sends an asynchronous login-required call to the buyer-info service's execute method with empty
 * JSON params, and delivers a RequireLoginResponse to the given listener.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class BuyerInfoRequest {

    public static void requestBuyerInfo(NetDataListener listener) {

        RequireLoginRequest request = new RequireLoginRequest();
        request.setCid("BuyerInfoQueryService:BuyerInfoQueryService");
        request.setMethodName("execute");
        request.setParams("{}");
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, RequireLoginResponse.class, listener);
    }

}
