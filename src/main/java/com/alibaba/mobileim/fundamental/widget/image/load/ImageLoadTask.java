package com.alibaba.mobileim.fundamental.widget.image.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.wxlib.config.StorageConstant;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the image of a url into a view: from the memory cache, else from the file cache
 * (StorageConstant's file path, by the url's MD5 name), else downloaded and kept there. Only the
 * url a view was bound to last is set on it.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private static final IMBitmapCache sMemoryCache = new IMBitmapCache();
    /** The url each view was bound to last; touched on the main thread only. */
    private static final Map<ImageView, String> sBound = new WeakHashMap<ImageView, String>();

    private final WeakReference<ImageView> mViewRef;
    private final String mUrl;
    private final boolean mUseMemoryCache;
    private final int mMaxSide;

    /**
     * @param useMemoryCache keep decoded bitmaps in memory and serve them from there
     * @param maxSide larger side the bitmap is sampled down to, 0 for full size
     */
    public static void load(ImageView view, String url, boolean useMemoryCache, int maxSide) {
        sBound.put(view, url);
        if (useMemoryCache) {
            Bitmap bitmap = sMemoryCache.get(url);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return;
            }
        }
        new ImageLoadTask(view, url, useMemoryCache, maxSide).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Forgets the view's url, so a load still running for it is not set.
     */
    public static void clear(ImageView view) {
        sBound.remove(view);
    }

    private ImageLoadTask(ImageView view, String url, boolean useMemoryCache, int maxSide) {
        mViewRef = new WeakReference<ImageView>(view);
        mUrl = url;
        mUseMemoryCache = useMemoryCache;
        mMaxSide = maxSide;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        String dir = StorageConstant.getFilePath();
        String name = WXUtil.getMD5FileName(mUrl);
        File file = new File(dir, name);
        if (file.exists()) {
            Bitmap bitmap = decode(file.getAbsolutePath(), null);
            if (bitmap != null) {
                return bitmap;
            }
        }
        byte[] data = HttpChannel.getInstance().syncRequestResource(mUrl);
        if (data == null || data.length == 0) {
            return null;
        }
        IMFileTools.writeFile(dir, name, data);
        return decode(null, data);
    }

    private Bitmap decode(String path, byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (mMaxSide > 0) {
            options.inJustDecodeBounds = true;
            if (path != null) {
                BitmapFactory.decodeFile(path, options);
            } else {
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > mMaxSide) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return path != null ? IMFileTools.decodeBitmap(path, options) : IMFileTools.decodeBitmap(data, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (mUseMemoryCache) {
            sMemoryCache.save(mUrl, bitmap);
        }
        ImageView view = mViewRef.get();
        if (view != null && TextUtils.equals(mUrl, sBound.get(view))) {
            view.setImageBitmap(bitmap);
        }
    }
}
