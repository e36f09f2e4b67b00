/*
 * Draws the host ImageView's bitmap itself, optionally desaturated and optionally clipped to a
 * rounded rectangle or a circle. The host's afterOnMeasure and afterOnSizeChanged calls record the
 * geometry used later: the circle's side and radius, or the rounded rectangle's bounds.
 * interceptOnDraw builds a scaled BitmapShader on each frame and paints through one Paint, whose
 * color filter switches gray on and off and whose shader carries the image. The static helpers
 * find or attach a single instance on an IMBaseImageView and set its flags; two of them do nothing
 * while the flag set by setIsTBApp is true.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.MeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;

/**
 * 灰色或圆角特效
 */
public class GrayRoundRectFeature extends AbsFeature<ImageView> implements InterceptOnDrawCallback, MeasureCallback,
        SizeChangeCallback {

    private boolean isGray = true;
    private boolean isRound = true;

    /**
     * Saturation-0 filter, built once in the static block and shared by every instance's paint;
     * enabling gray only attaches it.
     */
    private static ColorMatrixColorFilter colorFeature = null;

    /** 灰色特效：存储不变参数 **/
    static {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        colorFeature = new ColorMatrixColorFilter(cm);

    }

    /**
     * 圆角特效：存储不变参数
     */

    private RectF mRoundRect;
    /**
     * Read only by safeResetFeature and safeSetRoundFeature, which leave the view untouched when
     * it is true; the gray-only and combined helpers ignore it.
     */
    private static boolean isTBApp = false;
    private BitmapShader mBitmapShader;
    private Matrix mMatrix = new Matrix();
    private Paint mBitmapPaint = new Paint();
    /**
     * mRadius and mWidth are filled only by afterOnMeasure in circle mode and stay 0 otherwise;
     * the circle is drawn centred at (mRadius, mRadius), measured from the view's top-left corner.
     */
    private int mRadius;
    private int mWidth;
    private int mBorderRadius;// 圆角大小
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    private static final int BODER_RADIUS_DEFAULT = 0;

    /**
     * Either TYPE_CIRCLE or TYPE_ROUND; setType folds any other value into TYPE_CIRCLE.
     */
    private int type;

    public static void setIsTBApp(boolean bFlag) {
        isTBApp = bFlag;
    }

    /**
     * A new instance starts gray, round and in rounded-rectangle mode with a zero corner radius,
     * so until a radius is set it draws square corners.
     */
    public GrayRoundRectFeature() {
        /** 反锯齿 **/

        mBitmapPaint.setAntiAlias(true);
        setGrayEnable(true);
        mBorderRadius = BODER_RADIUS_DEFAULT;
        /** 圆角特效默认使用圆角 */
        type = TYPE_ROUND;

    }

    @Override
    public void constructor(Context context, AttributeSet attributeSet, int defStyle) {

    }

    public GrayRoundRectFeature setBorderRadius(int borderRadius) {
        this.mBorderRadius = borderRadius;
        return this;
    }

    /**
     * Only TYPE_ROUND is kept as given; for example, setType(5) stores TYPE_CIRCLE. Circle mode
     * also needs a later measure pass to fill mWidth and mRadius.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            if (this.type != TYPE_ROUND) {
                if (this.type != TYPE_CIRCLE) {
                    this.type = TYPE_CIRCLE;
                }
            }
        }
    }

    /**
     * Runs on every draw for the current bitmap. The shader is anchored at the view's top-left
     * with no translation, so any excess after scaling is cropped on the right and bottom, and
     * CLAMP repeats edge pixels where the scaled bitmap falls short.
     */
    private void setUpShader(Bitmap bitmap) {
        if (isRound) {
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            /** 缩放图 取ImageView宽或者高为边长 **/
            float scale = 1.0f;
            // Fits the bitmap's shorter side to the circle's diameter; for example, mWidth 100
            // with a 200x300 bitmap gives scale 0.5, so the shaded image is 100x150 and the circle
            // shows its top-left 100x100.
            if (type == TYPE_CIRCLE) {
                int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                scale = mWidth * 1.0f / bSize;
            } else if (type == TYPE_ROUND) {
                // Scales so that both sides reach at least the view size; for example, a 100x100
                // view and a 200x400 bitmap give max(0.5, 0.25) = 0.5, a 100x200 image whose lower
                // half is cut off. A bitmap that already matches the view keeps scale 1.
                if ((bitmap.getWidth() != getHost().getWidth() || bitmap.getHeight() != getHost().getHeight())) {
                    /** 简单缩小到当前两边最大边 **/
                    scale = Math.max(getHost().getWidth() * 1.0f / bitmap.getWidth(), getHost().getHeight() * 1.0f
                            / bitmap.getHeight());
                }
            }

            // setScale replaces the whole matrix, so the reused mMatrix carries nothing over from
            // the last frame.
            mMatrix.setScale(scale, scale);

            mBitmapShader.setLocalMatrix(mMatrix);
            mBitmapPaint.setShader(mBitmapShader);
        }

    }

    @Override
    public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    }

    @Override
    public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Side of the largest square that fits the measured view; for example, 120x80 gives mWidth
        // 80 and mRadius 40.
        if (getHost() != null && type == TYPE_CIRCLE) {
            /** 正方形切圆：绘制过程中也可以调节外部属性 **/
            mWidth = Math.min(getHost().getMeasuredWidth(), getHost().getMeasuredHeight());
            mRadius = mWidth / 2;
        }
    }

    @Override
    public void beforeOnSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void afterOnSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the rounded-rectangle bounds in step with the view size; in circle mode the
        // rectangle is left as it is.
        if (type == TYPE_ROUND) {
            mRoundRect = new RectF(0, 0, w, h);
        }
    }

    /**
     * Returns true only after painting the bitmap itself. It returns false without drawing when
     * there is no host, the drawable is not a BitmapDrawable, its bitmap is null, or the view has
     * no size yet in a branch that needs one.
     */
    @Override
    public boolean interceptOnDraw(Canvas canvas) {
        if (getHost() == null) {
            return false;
        }


        Drawable drawable = getHost().getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return false;
        }

        if (isRound) {

            setUpShader(bitmap);

            if (type == TYPE_ROUND) {
                // Covers a draw that comes before afterOnSizeChanged has set the bounds; a
                // zero-sized view gives up rather than caching an empty rectangle.
                if (mRoundRect == null) {
                    if (getHost().getHeight() == 0 || getHost().getWidth() == 0) {
                        return false;
                    }
                    mRoundRect = new RectF(0, 0, getHost().getWidth(), getHost().getHeight());
                }
                canvas.drawRoundRect(mRoundRect, mBorderRadius, mBorderRadius, mBitmapPaint);
            } else {
                /** 这里直接用绘内容的画笔去画 **/
                canvas.drawCircle(mRadius, mRadius, mRadius, mBitmapPaint);
            }
        } else {
            // Without rounding, the bitmap is stretched to fill the view regardless of its aspect
            // ratio, and it is painted through the same paint so the gray filter still applies.
            // This branch also overwrites mRoundRect with the current bounds.
            int imageWidth = getHost().getWidth();
            int imageHeight = getHost().getHeight();
            if (imageWidth == 0 || imageHeight == 0) {
                return false;
            }

            mRoundRect = new RectF(0, 0, getHost().getWidth(), getHost().getHeight());
            canvas.drawBitmap(bitmap, null,mRoundRect,mBitmapPaint);

        }

        return true;
    }

    /**
     * Returns this so calls can be chained; the filter goes on the paint at once and affects the
     * next draw in any mode.
     */
    public GrayRoundRectFeature setGrayEnable(boolean enable) {
        isGray = enable;
        if (isGray) {
            mBitmapPaint.setColorFilter(colorFeature);
        } else {
            mBitmapPaint.setColorFilter(null);
        }

        return this;
    }

    public GrayRoundRectFeature setRound(boolean isRound) {
        this.isRound = isRound;
        return this;
    }

    /**
     * Turns gray off on the view's feature. A newly attached instance is also made non-round with
     * radius 0, so it just stretches the bitmap to the view; an existing instance keeps its
     * rounding settings.
     */
    public static void safeResetFeature(ImageView imageView) {
        if (!isTBApp && imageView instanceof IMBaseImageView) {
            IMBaseImageView temp = (IMBaseImageView) imageView;
            if (imageView != null) {
                AbsFeature featue = temp.findIMFeature(GrayRoundRectFeature.class);
                if (featue == null) {
                    featue = new GrayRoundRectFeature();
                    ((GrayRoundRectFeature) featue).setGrayEnable(false).setRound(false).setBorderRadius(0);
                    temp.addFeature(featue);
                } else {
                    ((GrayRoundRectFeature) featue).setGrayEnable(false);
                }
            }
        }
    }

    /**
     * Applies only the gray flag; a newly attached instance keeps the constructor defaults, so it
     * also clips to a rounded rectangle with radius 0.
     */
    public static void safeSetGayFeature(ImageView imageView, boolean setGray) {
        if (imageView instanceof IMBaseImageView) {
            IMBaseImageView temp = (IMBaseImageView) imageView;
            if (imageView != null) {
                AbsFeature featue = temp.findIMFeature(GrayRoundRectFeature.class);
                if (featue == null) {
                    featue = new GrayRoundRectFeature();
                    ((GrayRoundRectFeature) featue).setGrayEnable(setGray);
                    temp.addFeature(featue);
                } else {
                    ((GrayRoundRectFeature) featue).setGrayEnable(setGray);
                }
            }
        }
    }

    /**
     * Sets rounding and radius; a newly attached instance keeps the default gray filter on.
     */
    public static void safeSetRoundFeature(ImageView imageView, boolean isRound, int radius) {
        if (!isTBApp && imageView instanceof IMBaseImageView) {
            IMBaseImageView temp = (IMBaseImageView) imageView;
            if (imageView != null) {
                AbsFeature featue = temp.findIMFeature(GrayRoundRectFeature.class);
                if (featue == null) {
                    featue = new GrayRoundRectFeature();
                    ((GrayRoundRectFeature) featue).setRound(isRound).setBorderRadius(radius);
                    temp.addFeature(featue);
                } else {
                    ((GrayRoundRectFeature) featue).setRound(isRound).setBorderRadius(radius);
                }
            }
        }
    }

    /**
     * Applies all three settings to the found or new instance, whatever setIsTBApp was given.
     */
    public static void safeSetGayAndRoundFeature(ImageView imageView, boolean setGray, boolean isRound, int radius) {
        if (imageView instanceof IMBaseImageView) {
            if (imageView != null) {
                IMBaseImageView temp = (IMBaseImageView) imageView;
                AbsFeature featue = temp.findIMFeature(GrayRoundRectFeature.class);
                if (featue == null) {
                    featue = new GrayRoundRectFeature();
                    ((GrayRoundRectFeature) featue).setGrayEnable(setGray).setRound(isRound).setBorderRadius(radius);
                    temp.addFeature(featue);
                } else {
                    ((GrayRoundRectFeature) featue).setGrayEnable(setGray).setRound(isRound).setBorderRadius(radius);
                }
            }
        }
    }
}
