package com.alibaba.wxlib.util.http;

import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.wxlib.track.TrafficStatsManager;
import com.alibaba.wxlib.util.IWxCallback;

/**
 * Base of the wxlib HTTP requests: the url, the callback that gets the result, and the settings
 * shared by all requests.
 */
public abstract class HttpRequest {

    /**
     * Sent as the "appId" parameter of every request.
     */
    protected static int sAppType;

    protected static String sUserAgent = System.getProperty("http.agent");

    /**
     * Used only when HttpConstant.ENABLE_HTTP_DNS is on.
     */
    protected static HttpDnsService httpDnsService;

    protected IWxCallback jsonInterpret;
    protected String url;

    public HttpRequest(IWxCallback jsonInterpret, String url) {
        this.jsonInterpret = jsonInterpret;
        this.url = url;
    }

    /**
     * Runs the request on the calling thread.
     *
     * @return the response body, or null when it went to the callback or the request failed
     */
    public abstract byte[] execute();

    /**
     * Counts the request in TrafficStatsManager.sUrlCountMap (read by the traffic alarm) and
     * returns the url, without its query, as the monitoring key. Statistics are committed for
     * every url.
     */
    protected URLResult getMonitorUrl(String url) {
        synchronized (TrafficStatsManager.sUrlCountMap) {
            Integer count = TrafficStatsManager.sUrlCountMap.get(url);
            TrafficStatsManager.sUrlCountMap.put(url, count == null ? 1 : count + 1);
        }
        return new URLResult(url, true);
    }
}
