package com.alibaba.mobileim.ui.common.clipboard;

/**
 * Told when the drawable shown at the right of the chat input field is tapped.
 */
public interface OnEditTextDrawableClickListener {
    void onClick();
}
