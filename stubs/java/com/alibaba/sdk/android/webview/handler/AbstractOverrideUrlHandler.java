// Stand-in for the outside SDK's base web view URL handler.
package com.alibaba.sdk.android.webview.handler;

import android.webkit.WebView;

public abstract class AbstractOverrideUrlHandler implements OverrideURLHandler {

    public abstract boolean handleWithoutException(WebView view, String url);
}
