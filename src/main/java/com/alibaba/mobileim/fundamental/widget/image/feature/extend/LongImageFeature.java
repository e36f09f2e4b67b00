/*
 * Draws only a centred vertical slice of a very wide bitmap, one at least ten times wider than it
 * is tall. safeSetLongImageFeature decides whether the feature applies, then attaches or removes
 * it on an IMBaseImageView, shrinks the view to longScale of the given width and stores that size
 * in the instance. interceptOnDraw maps the middle longScale fraction of the bitmap's width, at
 * full height, onto that stored size. It draws nothing until the helper has set a nonzero size.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;

/**
 * 只优化长宽比不小于10的特长图片
 */
public class LongImageFeature extends AbsFeature<ImageView> implements InterceptOnDrawCallback {
    /**
     * Shared by all instances and by the helper; the same fraction sets both the view's width and
     * the width of the slice taken from the bitmap.
     */
    public static float longScale = 0.1F;//比例
    private int imageViewWidth = 0;//ImageView的宽
    private int imageViewHeight = 0;//ImageView的高

    private Matrix matrix = new Matrix();
    private Rect dest = new Rect(); //ImageView坐标系
    private RectF src = new RectF();//原图坐标系
    private Rect srcInt = new Rect();

    @Override
    public void constructor(Context context, AttributeSet attributeSet, int defStyle) {

    }

    @Override
    public boolean interceptOnDraw(Canvas canvas) {

        Drawable drawable = getHost().getDrawable();
        if ( drawable == null) {
            return false;
        }
        // For a TransitionDrawable only the last layer is drawn, and it must be a BitmapDrawable;
        // a transition with fewer than two layers returns false.
        if (TransitionDrawable.class.isInstance(drawable)) {
            TransitionDrawable transitionDrawable = (TransitionDrawable)drawable;
            int num = transitionDrawable.getNumberOfLayers();
            if(num < 2) {
                return false;
            }
            if (!BitmapDrawable.class.isInstance(drawable = transitionDrawable.getDrawable(num - 1))) {
                return false;
            }
        } else if (!BitmapDrawable.class.isInstance(drawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return false;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return false;
        }

        if (imageViewWidth == 0 || imageViewHeight == 0) {
            return false;
        }

        dest.set(0, 0, imageViewWidth, imageViewHeight);
        src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Scaling horizontally about the bitmap's centre keeps the middle part; for example, a
        // 2000x100 bitmap with longScale 0.1 maps to left 900 and right 1100, so columns 900 to
        // 1100 are drawn into dest.
        matrix.reset();
        matrix.postScale(longScale, 1f, src.centerX(), src.centerY());
        matrix.mapRect(src);

        srcInt.set((int) src.left, (int) src.top, (int) src.right, (int) src.bottom);
        // A null paint draws with no filter or other paint effects.
        canvas.drawBitmap(bitmap, srcInt, dest, null);

        return true;

    }

    public static void safeSetLongImageFeature(ImageView imageView, int bitmapWidth, int bitmapHeight, int viewHeight, int viewWidth) {
        if (imageView == null || !IMBaseImageView.class.isInstance(imageView)) {
            return ;
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            return ;
        }

        IMBaseImageView baseImageView = (IMBaseImageView)imageView;


        // A zero bitmapHeight makes the ratio infinite or NaN, and neither is below 10, so the
        // feature is kept.
        if (1.0f * bitmapWidth / bitmapHeight < 10.0f) {
            baseImageView.removeIMFeature(LongImageFeature.class);
            return ;
        }


        // Truncates; for example, viewWidth 605 with longScale 0.1 gives 60.
        int width = (int) (viewWidth * longScale);
        AbsFeature feature = baseImageView.findIMFeature(LongImageFeature.class);
        if (feature == null) {
            feature = new LongImageFeature();
            baseImageView.addFeature(feature);
        }
        ((LongImageFeature) feature).setImageViewHeight(viewHeight);
        ((LongImageFeature) feature).setImageViewWidth(width);

        // The view gets the same size that was stored in the feature, so dest fills it exactly.
        lp.height = viewHeight;
        lp.width = width;
        imageView.setLayoutParams(lp);
    }

    public void setImageViewWidth(int imageViewWidth) {
        this.imageViewWidth = imageViewWidth;
    }

    public void setImageViewHeight(int imageViewHeight) {
        this.imageViewHeight = imageViewHeight;
    }
}
