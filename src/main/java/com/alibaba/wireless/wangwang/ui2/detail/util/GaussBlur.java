package com.alibaba.wireless.wangwang.ui2.detail.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;

/**
 * Blurs a picture for a page background.
 */
public class GaussBlur {

    /** Width the picture is scaled down to before blurring; the view scales it back up. */
    private static final int SMALL_WIDTH = 100;

    private static final int RADIUS = 8;

    /**
     * Downloads the picture at url in the background, blurs it and sends it to handler as the
     * Parcelable "bitmap" of the message data. Nothing is sent when the picture can't be had.
     */
    public static void setBlurBg(final String url, final Handler handler) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap source = ServiceManager.get(ImageService.class).syncDownloadBitmap(url);
                if (source == null) {
                    return;
                }
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("bitmap", blur(source, RADIUS));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    private static Bitmap blur(Bitmap source, int radius) {
        int w = Math.min(SMALL_WIDTH, source.getWidth());
        int h = Math.max(1, source.getHeight() * w / source.getWidth());
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);

        float[] kernel = kernel(radius);
        int[] tmp = new int[w * h];
        convolve(pixels, tmp, w, h, kernel, radius, true);
        convolve(tmp, pixels, w, h, kernel, radius, false);

        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Normalised 1-D Gaussian weights for -radius..radius (sigma = radius / 2). */
    private static float[] kernel(int radius) {
        float[] k = new float[radius * 2 + 1];
        float sigma = radius / 2f;
        float sum = 0;
        for (int i = -radius; i <= radius; i++) {
            k[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += k[i + radius];
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        return k;
    }

    /** One pass of the separable blur, along rows or columns; edges repeat the border pixel. */
    private static void convolve(int[] in, int[] out, int w, int h, float[] kernel, int radius,
            boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int i = -radius; i <= radius; i++) {
                    int px = horizontal ? Math.min(w - 1, Math.max(0, x + i)) : x;
                    int py = horizontal ? y : Math.min(h - 1, Math.max(0, y + i));
                    int c = in[py * w + px];
                    float f = kernel[i + radius];
                    a += ((c >>> 24) & 0xff) * f;
                    r += ((c >> 16) & 0xff) * f;
                    g += ((c >> 8) & 0xff) * f;
                    b += (c & 0xff) * f;
                }
                out[y * w + x] = (Math.round(a) << 24) | (Math.round(r) << 16)
                        | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
