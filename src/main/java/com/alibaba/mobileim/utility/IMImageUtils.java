package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

/**
 * Shapes of avatar and chat images. Each returns a new bitmap and leaves the input as it is.
 */
public class IMImageUtils {

    /**
     * Corner radius of getRoundBitmap without a radius, as a share of the width (1/8).
     */
    private static final int DEFAULT_ROUND_DIVISOR = 8;

    /**
     * The bitmap scaled to width (height in proportion) with corners rounded by an eighth of the
     * width.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int width) {
        return getRoundBitmap(bitmap, width, width / DEFAULT_ROUND_DIVISOR);
    }

    /**
     * The bitmap scaled to width (height in proportion) with corners of radius roundPixels.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int width, int roundPixels) {
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF dst = new RectF(0, 0, width, height);
        canvas.drawRoundRect(dst, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, paint);
        return output;
    }

    /**
     * A square of 2 * radius holding the bitmap's centre square in a circle of radius - padding;
     * the border of padding stays transparent.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap, int radius, int padding) {
        int size = Math.max(1, radius * 2);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawCircle(radius, radius, radius - padding, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        Rect src = new Rect(left, top, left + side, top + side);
        RectF dst = new RectF(padding, padding, size - padding, size - padding);
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * The centre of the bitmap cut to the proportion of width x height and scaled to that size.
     */
    public static Bitmap getCropBitmap(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * A grey copy of the bitmap (saturation 0), as avatars of offline contacts show.
     */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
