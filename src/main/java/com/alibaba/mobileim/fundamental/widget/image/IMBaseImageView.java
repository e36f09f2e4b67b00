/*
 * An ImageView whose behaviour comes from features kept in the order they were added, plus a
 * separate load feature that turns a url into an image. Measuring and size changes call every
 * feature that implements the matching callback just before and just after the ImageView step.
 * Drawing asks the features in turn. The load feature is outside the list, so it takes no part in
 * these callbacks.
 */
package com.alibaba.mobileim.fundamental.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.MeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Image view made of features: at most one of each class, plus the load feature that fetches its
 * urls. Features take part in drawing, measuring and size changes through the callbacks they
 * implement.
 */
public abstract class IMBaseImageView extends ImageView {

    /**
     * List order is callback order; a replacing feature goes to the end, because the old one is
     * removed before the add.
     */
    private final List<AbsFeature<? super ImageView>> mFeatures = new ArrayList<AbsFeature<? super ImageView>>();
    /**
     * Null until a subclass sets one; url loads return false until then.
     */
    private IMImageLoadFeature mLoadFeature;

    public IMBaseImageView(Context context) {
        this(context, null);
    }

    public IMBaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMBaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs inside the constructor: this class's fields are set up but a subclass's are not, so
        // an override cannot rely on them.
        initAttr(context, attrs, defStyle);
    }

    /**
     * Hands the construction arguments to the features the view holds by then.
     */
    protected void initAttr(Context context, AttributeSet attrs, int defStyle) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            feature.constructor(context, attrs, defStyle);
        }
        if (mLoadFeature != null) {
            mLoadFeature.constructor(context, attrs, defStyle);
        }
    }

    /**
     * Picks the load feature of a type; each subclass names its types.
     */
    public abstract void setLoadFeatureType(int loadFeatureType);

    protected void setImageLoadFeature(IMImageLoadFeature feature) {
        // The old feature loses its host, so a later setImageUrl on it returns false instead of
        // loading into this view; feature must not be null.
        if (mLoadFeature != null) {
            mLoadFeature.setHost(null);
        }
        mLoadFeature = feature;
        feature.setHost(this);
    }

    /**
     * Adds the feature, replacing one of the same class.
     */
    @SuppressWarnings("unchecked")
    public void addFeature(AbsFeature feature) {
        // Matching is by exact class: a second instance of a class replaces the first, while a
        // subclass instance sits beside it.
        removeIMFeature(feature.getClass());
        feature.setHost(this);
        mFeatures.add(feature);
        // Relayout and redraw so the change shows in the next measure and draw passes.
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public <T extends AbsFeature> T findIMFeature(Class<T> featureClass) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            // Exact class, not instanceof: asking for a superclass does not find a subclass
            // instance.
            if (feature.getClass() == featureClass) {
                return (T) feature;
            }
        }
        return null;
    }

    public void removeIMFeature(Class<? extends AbsFeature> featureClass) {
        AbsFeature feature = findIMFeature(featureClass);
        if (feature != null) {
            mFeatures.remove(feature);
            feature.setHost(null);
            requestLayout();
            invalidate();
        }
    }

    public boolean setImageUrl(IMImageViewConfig config) {
        // config must not be null; only its url is used.
        return setIMImageUrl(config.getUrl());
    }

    /**
     * Loads url through the load feature; false when it can't start.
     */
    public boolean setIMImageUrl(String url) {
        // The load feature also refuses when it has no host or the url is empty.
        return mLoadFeature != null && mLoadFeature.setImageUrl(url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The callbacks get the same specs as the ImageView; afterOnMeasure runs once the measured
        // size is set, so it can read it.
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof MeasureCallback) {
                ((MeasureCallback) feature).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof MeasureCallback) {
                ((MeasureCallback) feature).afterOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Same before-and-after pattern as measuring, with the new and old sizes.
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof SizeChangeCallback) {
                ((SizeChangeCallback) feature).beforeOnSizeChanged(w, h, oldw, oldh);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof SizeChangeCallback) {
                ((SizeChangeCallback) feature).afterOnSizeChanged(w, h, oldw, oldh);
            }
        }
    }

    /**
     * The first feature that draws the content itself stands for the view's own drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            // Once one feature returns true, the later ones are not asked and super.onDraw is
            // skipped.
            if (feature instanceof InterceptOnDrawCallback && ((InterceptOnDrawCallback) feature).interceptOnDraw(canvas)) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
