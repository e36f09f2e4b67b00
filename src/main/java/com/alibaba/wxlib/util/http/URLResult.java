package com.alibaba.wxlib.util.http;

/**
 * What HttpRequest.getMonitorUrl gives for a url: the key it is monitored under, and whether the
 * request's statistics are committed.
 */
public class URLResult {

    public String url;
    public boolean result;

    public URLResult(String url, boolean result) {
        this.url = url;
        this.result = result;
    }
}
