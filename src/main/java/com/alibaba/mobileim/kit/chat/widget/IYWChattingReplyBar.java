package com.alibaba.mobileim.kit.chat.widget;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.ui.common.clipboard.OnEditTextDrawableClickListener;

/**
 * The chat screen's input bar as an app's advice may change it.
 */
public interface IYWChattingReplyBar {

    /**
     * Shows drawable at the right of the input box; listener hears a tap on it.
     */
    void setInputEditTextRightDrawable(Drawable drawable, OnEditTextDrawableClickListener listener);

    /**
     * Shows fragment in the panel under the input bar, height pixels high.
     */
    void showReplyFragment(Fragment fragment, int height);
}
