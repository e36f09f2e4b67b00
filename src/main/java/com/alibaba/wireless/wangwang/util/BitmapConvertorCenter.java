package com.alibaba.wireless.wangwang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.alibaba.wireless.widget.ConverterImageView;

/**
 * The bitmap convertors the bundle's image views share.
 */
public class BitmapConvertorCenter {

    private static final ConverterImageView.BitmapConvertor CIRCLE = new ConverterImageView.BitmapConvertor() {
        @Override
        public Bitmap convert(Bitmap src) {
            int size = Math.min(src.getWidth(), src.getHeight());
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centres the source on the square, so the middle of a non-square picture is kept.
            Matrix matrix = new Matrix();
            matrix.setTranslate((size - src.getWidth()) / 2f, (size - src.getHeight()) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return out;
        }
    };

    /**
     * Crops a picture to the largest circle in its middle (round avatars).
     */
    public static ConverterImageView.BitmapConvertor getConvertCricle() {
        return CIRCLE;
    }
}
