// Stand-in for the host app's image view: a plain ImageView that ImageService loads images into.
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlibabaImageView extends ImageView {

    public AlibabaImageView(Context context) {
        super(context);
    }

    public AlibabaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
