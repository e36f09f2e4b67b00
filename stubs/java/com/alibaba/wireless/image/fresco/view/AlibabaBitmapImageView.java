// Stand-in for the host app's bitmap image view: ImageService hands it each loaded image through
// onFinalImageSet, which shows the bitmap; subclasses override it to see or change the image.
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;

public class AlibabaBitmapImageView extends ImageView {

    public AlibabaBitmapImageView(Context context) {
        super(context);
    }

    public AlibabaBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** id is the image's URL; animatable is null for a still image. */
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (imageInfo instanceof CloseableStaticBitmap) {
            setImageBitmap(((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap());
        }
    }
}
