/*
 * WebView that catches any Exception thrown from onWindowFocusChanged or onTouchEvent and prints
 * its stack trace instead of letting it propagate.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WxWebView extends WebView {

    public WxWebView(Context context) {
        super(context);
    }

    public WxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WxWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean bHasWindowFocus) {
        try {
            super.onWindowFocusChanged(bHasWindowFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Starts true, so a touch event whose handling throws is still reported as consumed.
        boolean bRet = true;
        try {
            bRet = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }
}
