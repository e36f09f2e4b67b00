// Stand-in for the host app's image view that passes every bitmap it shows through a convertor
// (e.g. a circle crop) before drawing it.
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ConverterImageView extends ImageView {

    /** Turns a source bitmap into the one shown, e.g. a round avatar. */
    public interface BitmapConvertor {
        Bitmap convert(Bitmap src);
    }

    private BitmapConvertor mConvertor;

    public ConverterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConvertor(BitmapConvertor convertor) {
        // Applies to images set from now on.
        mConvertor = convertor;
    }

    /** Shows the image in its own colours again, dropping any colour filter. */
    public void toColorful() {
        clearColorFilter();
    }

    @Override
    public void setImageResource(int resId) {
        if (mConvertor == null) {
            super.setImageResource(resId);
        } else {
            setImageDrawable(getResources().getDrawable(resId));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (mConvertor != null && drawable instanceof BitmapDrawable) {
            Bitmap src = ((BitmapDrawable) drawable).getBitmap();
            if (src != null) {
                Bitmap converted = mConvertor.convert(src);
                if (converted != null && converted != src) {
                    drawable = new BitmapDrawable(getResources(), converted);
                }
            }
        }
        super.setImageDrawable(drawable);
    }
}
