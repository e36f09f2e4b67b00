/*
 * Button that turns a long press into a press-and-hold gesture reported through Callback.
 * performLongClick sets a flag and calls onTouchDown, ACTION_MOVE events are forwarded only while
 * that flag is set, and ACTION_UP or ACTION_CANCEL calls onTouchUp with the flag and then clears
 * it. Without a callback, long clicks fall back to the normal Button handling. An optional
 * CustomDraw hook paints before the button's own onDraw.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class RecordButton extends Button {

    public interface Callback {
        public void onTouchDown();

        public void onTouchMove(float x, float y);

        /**
         * bCancel receives the long-press flag at release, so it is true only when
         * performLongClick ran with a callback set; UP and CANCEL pass it the same way.
         */
        public void onTouchUp(boolean bCancel);
    }

    public RecordButton(Context context) {
        super(context,null);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setCustomDraw(CustomDraw customDraw) {
        mCustomDraw = customDraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCustomDraw != null) {
            // Called before super.onDraw, so the button's own content is painted over whatever
            // this draws.
            mCustomDraw.onCustomDrawRecordButton(canvas, this);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean performLongClick() {
        // Returning true reports the long click as handled when the callback takes it.
        boolean ret = true;
        if (callback != null) {
            // Set before onTouchDown so that isLongPress already returns true inside the callback.
            hasLongPressed = true;
            callback.onTouchDown();
        } else {
            ret = super.performLongClick();
        }
        return ret;
    }

    private void init() {
        // Without this, performLongClick would never be triggered by the framework.
        setLongClickable(true);
    }

    public void setCallback(Callback c) {
        callback = c;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so only these exact action codes are handled;
        // ACTION_DOWN and others just fall through to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (callback != null && hasLongPressed) {
                    callback.onTouchMove(event.getX(), event.getY());
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onTouchUp(hasLongPressed);
                }
                hasLongPressed = false;
                break;

            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    callback.onTouchUp(hasLongPressed);
                }
                hasLongPressed = false;
                break;
        }
        // super always runs, so the normal press and long-press detection that leads to
        // performLongClick keeps working.
        return super.onTouchEvent(event);
    }

    public boolean isLongPress() {
        return hasLongPressed;
    }

    private Callback callback;
    private boolean hasLongPressed = false;
    private CustomDraw mCustomDraw;

    public interface CustomDraw {
        public void onCustomDrawRecordButton(Canvas canvas, RecordButton view);
    }
}
