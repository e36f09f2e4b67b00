// Stand-in for the outside SDK's web view URL handler.
package com.alibaba.sdk.android.webview.handler;

public interface OverrideURLHandler {

    boolean isURLSupported(String url);
}
