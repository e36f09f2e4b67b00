// Stand-in for the host app's image service: loads a local file path, a content:// or file:// URI,
// or a loopback http(s) URL, decodes it with BitmapFactory off the main thread and shows it in the
// view on the main thread. No other network: other URLs load nothing. The host registers one
// with ServiceManager.
package com.alibaba.wireless.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.util.AppUtil;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageService {

    private static final String TAG = "ImageService";

    private final Handler main = new Handler(Looper.getMainLooper());

    /** The URL each view shows last; touched on the main thread only. */
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    public void bindImage(ImageView view, String url) {
        bindImage(view, url, 0, 0);
    }

    /** width and height (pixels, 0 for any) let a large image be decoded smaller. */
    public void bindImage(final ImageView view, final String url, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            wanted.remove(view);
            return;
        }
        wanted.put(view, url);
        final Context context = view.getContext().getApplicationContext();
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(context, url, width, height);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // a view recycled for another URL meanwhile keeps that one
                        if (bitmap != null && url.equals(wanted.get(view))) {
                            show(view, url, bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Blocks the caller; null when the image can't be had. */
    public Bitmap syncDownloadBitmap(String url) {
        return decode(AppUtil.getApplication(), url, 0, 0);
    }

    private static void show(ImageView view, String url, Bitmap bitmap) {
        if (view instanceof AlibabaBitmapImageView) {
            // the view keeps the bitmap it shows: nothing to release
            ResourceReleaser<Bitmap> keep = new ResourceReleaser<Bitmap>() {
                @Override
                public void release(Bitmap value) {
                }
            };
            ((AlibabaBitmapImageView) view).onFinalImageSet(url,
                    new CloseableStaticBitmap(bitmap, keep, ImmutableQualityInfo.FULL_QUALITY, 0), null);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    private static Bitmap decode(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        InputStream in = null;
        try {
            in = open(context, url);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                    && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException e) {
            Log.w(TAG, "cannot load " + url, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static InputStream open(Context context, String url) throws IOException {
        if (url.startsWith("/")) {
            return new FileInputStream(url);
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("content".equals(scheme) || "file".equals(scheme) || "android.resource".equals(scheme)) {
            return context.getContentResolver().openInputStream(uri);
        }
        if (("http".equals(scheme) || "https".equals(scheme)) && isLoopback(uri.getHost())) {
            return new URL(url).openStream();
        }
        Log.w(TAG, "not loaded (only local files and loopback hosts): " + url);
        return null;
    }

    private static boolean isLoopback(String host) {
        return host != null && (host.equals("localhost") || host.startsWith("127.")
                || host.equals("::1") || host.equals("[::1]"));
    }
}
