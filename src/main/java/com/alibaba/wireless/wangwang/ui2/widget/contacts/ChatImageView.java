/*
 * Shows chat images scaled and center-cropped to a desired size set by setDesireSize or setSize.
 * setImageBitmap converts the incoming bitmap, caches the result in the hosting WWTalkingActivity
 * under the path from setPath, then shows it, so the path and size must be set first.
 * setBitmapUseDefault builds a placeholder through the same conversion. When the image pipeline
 * reports an animated result, onFinalImageSet resizes the view to fit it and starts it instead.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 聊天图片，按期望尺寸缩放裁剪显示，支持动图
 */
public class ChatImageView extends AlibabaBitmapImageView {
    private NinePatchDrawable mMaskDrawable;

    private Bitmap mDefaultBitmap;

    /**
     * Desired output width and height; while either is zero, the placeholder and conversion
     * methods produce nothing.
     */
    private int mWantwidth = 0;

    private int mWantheight = 0;

    private Paint mMaskPaint;

    private Bitmap mMaskBmp;

    private Matrix mMatrix;

    private Paint mPaint;

    protected boolean isGif = false;

    private int mMaskResId;

    private String mPath;

    private ImageCallBack mImageCallBack;

    public ChatImageView(Context context) {
        super(context);

        init();
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // mMaskResId must be read before init, which uses it to load the mask; without the
        // attribute it stays 0 and no mask is loaded.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatImageView, 0, 0);
        if (a != null) {
            mMaskResId = a.getResourceId(R.styleable.ChatImageView_chat_image_mask, 0);
            a.recycle();
        }
        init();
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setDesireSize(int width, int height) {
        mWantwidth = width;
        mWantheight = height;
    }

    public void setImageCallBack(ImageCallBack callBack){
        mImageCallBack = callBack;
    }

    /**
     * Grey placeholder exactly the desired size, replacing any earlier default bitmap.
     */
    private void createDeafultBitmap() {
        if (mWantwidth > 0 && mWantheight > 0) {
            mDefaultBitmap = Bitmap.createBitmap(mWantwidth, mWantheight, Bitmap.Config.ARGB_8888);
            Canvas cas = new Canvas(mDefaultBitmap);
            //默认灰色底色
            cas.drawColor(getContext().getResources().getColor(R.color.vd5d5d5));
        }
    }
    private void createDeafultBitmap(Bitmap src) {
        if (mWantwidth > 0 && mWantheight > 0 && src != null) {

            mDefaultBitmap = Bitmap.createScaledBitmap(src, mWantwidth, mWantheight, true);

        }
    }

    /**
     * Draws src into bmp, or into a new bitmap of the desired size when bmp is null, scaled to
     * fill it and centred so the overflowing side is cropped; returns null if src is null or the
     * size is unset.
     */
    private Bitmap createConvertBitmap(Bitmap bmp, Bitmap src) {
        if (src != null && mWantwidth > 0 && mWantheight > 0) {
            if (bmp == null) {
                bmp = Bitmap.createBitmap(mWantwidth, mWantheight, Bitmap.Config.ARGB_8888);
            }
            Canvas cas = new Canvas(bmp);
            mMatrix.reset();
            float offsetX = 0;
            float offsetY = 0;

            int srcW = src.getWidth();
            int srcH = src.getHeight();

            float scale = 1.0f;
            //高对齐
            if (srcW * mWantheight > mWantwidth * srcH) {
                scale = (float) mWantheight / (float) srcH;
                //左右居中，超出的部分被截掉
                offsetX = (mWantwidth - srcW * scale) * 0.5f;
            } else {
                scale = (float) mWantwidth / (float) srcW;
                //宽对齐，上下居中
                offsetY = (mWantheight - srcH * scale) * 0.5f;
            }

            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((int) (offsetX + 0.5f), (int) (offsetY + 0.5f));
            cas.save();
            cas.drawBitmap(src, mMatrix, mPaint);
            cas.restore();
            return bmp;
        }
        return null;
    }

    private Bitmap createdDefaultConvertBitmap() {
        createDeafultBitmap();
        // The placeholder already has the desired size, so this pass uses scale 1 with no offset
        // and just copies it.
        return createConvertBitmap(null, mDefaultBitmap);
    }

    public void setBitmapUseDefault() {
        Bitmap bmp = createdDefaultConvertBitmap();
        if (bmp != null) {
            BitmapDrawable drawable = new BitmapDrawable(bmp);
            // With no image drawable yet, the placeholder goes into the background, so a later
            // image is drawn over it; otherwise it replaces the current image.
            if (getDrawable() == null) {
                setBackgroundDrawable(drawable);
            } else {
                setImageDrawable(drawable);
            }
        }
    }

    public void setBitmapUseDefault(Bitmap bitmap) {
       if (bitmap != null) {
           // A null bitmap or an unset size leaves the view unchanged.
           createDeafultBitmap(bitmap);
           Bitmap bmp = createConvertBitmap(null, mDefaultBitmap);
           if (bmp != null) {
               BitmapDrawable drawable = new BitmapDrawable(bmp);
               if (getDrawable() == null) {
                   setBackgroundDrawable(drawable);
               } else {
                   setImageDrawable(drawable);
               }
           }
       }
    }




    private void init() {
        mMatrix = new Matrix();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Runs only when the mask attribute was given; the nine-patch drawable is built only if
        // the decoded bitmap carries a valid nine-patch chunk.
        if (mMaskResId > 0) {
            mMaskBmp = BitmapFactory.decodeResource(getResources(), mMaskResId);
            byte chunk[] = mMaskBmp.getNinePatchChunk();
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                mMaskDrawable = new NinePatchDrawable(getResources(), mMaskBmp, chunk, new Rect(), null);
            }
        }
    }

    //最终图片设置完成的回调
    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        // The callback learns whether the result is animated before the view handles it.
        if (mImageCallBack != null) {
            mImageCallBack.onBitmapCome(this, anim != null);
        }
        if (anim != null) {
            isGif = true;
            // Animated images are shown at the size the pipeline reports, and that size also
            // becomes the desired size.
            setSize(imageInfo.getWidth(), imageInfo.getHeight());
            anim.start();
        } else {
            super.onFinalImageSet(id, imageInfo, anim);
        }


    }

    public void setSize(int width, int height) {
        // Keeps the desired size in step with the layout size; missing layout params are created
        // rather than edited.
        setDesireSize(width, height);

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 按期望尺寸转换图片，放入缓存后再显示
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {

        // A null bitmap, an empty path or an unset desired size leaves the view unchanged and
        // caches nothing.
        if (bitmap != null && !TextUtils.isEmpty(mPath)) {
            if (Global.isDebug()) {
                Log.i("ChatImageView", "setImageBitmap " + mPath);
            }
            Bitmap bmp = createConvertBitmap(null, bitmap);
            if (bmp != null) {
                if (!mPath.contains("http:")) {
                    if (Global.isDebug()) {
                        Log.i("ChatImageView", "is not http");
                    }
                }
                ((WWTalkingActivity)getContext()).setInCache(mPath, bmp);
                if (Global.isDebug()) {
                    Log.i("ChatImageView", "setInCache " + mPath);
                }
                super.setImageBitmap(bmp);
            }
        }
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public interface ImageCallBack{
        /**
         * Called from onFinalImageSet with isGif true when the pipeline supplies an Animatable.
         */
        void onBitmapCome(ChatImageView imageView, boolean isGif);
    }
}
