/*
 * Has only the two-argument constructor, so it can be created from layout XML and otherwise acts
 * as a plain EditText.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat input box.
 */
public class WWEditText extends EditText {

    public WWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
