package com.alibaba.wxlib.di.custom;

import com.alibaba.wxlib.di.BaseDependency;

import java.net.HttpURLConnection;

/**
 * Qianniu's part in wxlib's image downloads: it recognises TaoPan image urls and opens their
 * connections.
 */
public interface IMQianniuDIWxlibAdvice extends BaseDependency {

    boolean isQianniuTaoPanImgUrl(String url);

    /**
     * @return the connection to read the image from, or null to let the caller open one
     */
    HttpURLConnection getHttpUrlConnectionFromQianniuTaoPanImgUrl(String url);
}
