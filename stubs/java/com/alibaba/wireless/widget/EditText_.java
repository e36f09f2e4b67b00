// Stand-in for the host app's text input widget: a plain EditText.
package com.alibaba.wireless.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditText_ extends EditText {

    public EditText_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
