/*
 * Wraps three TextView calls in catch blocks so that a runtime exception from the framework is
 * logged through WxLog and does not propagate. All three paths share one counter, so only the
 * first failure on a view resets its text to a plain String copy of itself; later failures only
 * log. onMeasure and setGravity then retry the superclass call once, while setText gives up after
 * logging.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.WxLog;

/**
 * TextView that catches exceptions thrown while measuring, setting gravity or setting text,
 * logs them and resets the text once.
 */
public class PatchedTextView extends TextView {
    /**
     * Shared by onMeasure, setGravity and setText and never decremented, so at most one text reset
     * happens per view instance.
     */
    private int errorCount = 0;

    public PatchedTextView(Context context) {
        super(context);
    }

    public PatchedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (errorCount < 1) {
                // The counter is raised before the reset, so a failure inside the reset's own
                // setText call only logs and cannot start another reset.
                errorCount++;
                this.setText(this.getText().toString());
            }
            WxLog.e("WxError", e.getMessage(), e);
            // This retry is not itself guarded, so a second ArrayIndexOutOfBoundsException here
            // propagates to the caller.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            try {
                if (errorCount < 1) {
                    errorCount++;
                    this.setText(this.getText().toString());
                }
                WxLog.e("WxError", e.getMessage(), e);
                // Unlike the branch above, a failure on this retry is swallowed by the inner catch
                // below.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception e2) {
                ;
            }
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            // Only ArrayIndexOutOfBoundsException is caught here; any other exception from
            // super.setGravity propagates.
            super.setGravity(gravity);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                if (errorCount < 1) {
                    errorCount++;
                    this.setText(this.getText().toString());
                }
                WxLog.e("WxError", e.getMessage(), e);
                super.setGravity(gravity);
            } catch (Exception e2) {
                ;
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            // The requested text is not retried after a failure, so the view keeps its previous
            // text, re-set as a String on the first failure.
            super.setText(text, type);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (errorCount < 1) {
                errorCount++;
                this.setText(this.getText().toString());
            }
            WxLog.e("WxError", e.getMessage(), e);
        } catch (Exception e) {
            try {
                if (errorCount < 1) {
                    errorCount++;
                    this.setText(this.getText().toString());
                }
                WxLog.e("WxError", e.getMessage(), e);
            } catch (Exception e2) {
                ;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }
}
