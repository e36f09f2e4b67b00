package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.callback.InputMethodCallback;

/**
 * Root of the chat screen. Holds the screen's layout and tells when the soft keyboard opens or
 * closes, seen as the layout's height shrinking or growing by more than a quarter of the screen.
 */
public class TalkingLinearLayout extends LinearLayout {
    private InputMethodCallback inputMethodCallback;

    public TalkingLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.wave_talking_layout, this);
    }

    public void setInputMethodCallback(InputMethodCallback callback) {
        this.inputMethodCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (inputMethodCallback == null || oldh == 0) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            inputMethodCallback.inputMethodOpen();
        } else if (h - oldh > threshold) {
            inputMethodCallback.inputMethodClose();
        }
    }
}
