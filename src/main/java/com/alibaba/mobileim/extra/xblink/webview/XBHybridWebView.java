package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view a template card is shown in; layouts declare it by its class name.
 */
public class XBHybridWebView extends WebView {

    public XBHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
