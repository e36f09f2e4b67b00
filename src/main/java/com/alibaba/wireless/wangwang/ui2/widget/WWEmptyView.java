/*
 * Once inflation finishes, finds its picture and text children, and setImage and setText then
 * write straight into them. The layout must contain ww_empty_image and ww_empty_text, or those
 * fields stay null and the setters fail.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

/**
 * The empty view of the bundle's lists (layout wave_empty_view): a picture and a line of text.
 */
public class WWEmptyView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public WWEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, which is why the lookup is here and not in the
        // constructor.
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.ww_empty_image);
        textView = (TextView) findViewById(R.id.ww_empty_text);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
