package com.alibaba.mobileim.extra.h5;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;

/**
 * Shows an HTML template message (its template body) in a web view. Links tapped in it go to the
 * params' UrlClickCallback, which decides whether the web view loads them itself.
 */
public class HtmlTemplateViewCreator {

    private final XBHybridWebView mWebView;

    public HtmlTemplateViewCreator(Context context, XBHybridWebView webView) {
        mWebView = webView;
    }

    /**
     * Loads tmp into the web view and returns it. tmpid names the template the body belongs to.
     */
    public View getView(String tmp, final HtmlTemplateParams params, int tmpid) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (params.urlClickCallback != null) {
                    return params.urlClickCallback.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }
        });
        if (params.contentLongClickListener != null) {
            mWebView.setOnLongClickListener(params.contentLongClickListener);
        }
        mWebView.loadDataWithBaseURL(null, tmp, "text/html", "utf-8", null);
        return mWebView;
    }

    public static class HtmlTemplateParams {
        private View.OnLongClickListener contentLongClickListener;
        private UrlClickCallback urlClickCallback;

        public void setContentLongClickListener(View.OnLongClickListener contentLongClickListener) {
            this.contentLongClickListener = contentLongClickListener;
        }

        public void setUrlClickCallback(UrlClickCallback urlClickCallback) {
            this.urlClickCallback = urlClickCallback;
        }
    }

    public interface UrlClickCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }
}
