package com.alibaba.sdk.android.httpdns;

// Stand-in for another SDK's HTTP DNS service: the type of the optional resolver that the bundle's
// HTTP requests ask for a host's IP. None is set here.
public interface HttpDnsService {
    String getIpByHost(String host);
}
