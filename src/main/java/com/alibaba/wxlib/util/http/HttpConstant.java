package com.alibaba.wxlib.util.http;

public class HttpConstant {

    /**
     * Resolve hosts of http (not https) requests through HTTPDNS. Off: no HTTPDNS account is set up
     * for this SDK.
     */
    public static final boolean ENABLE_HTTP_DNS = false;
}
