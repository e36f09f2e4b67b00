/*
 * Downloads big images, decodes them off the main thread and keeps recent bitmaps in memory. bind
 * answers at once from the memory cache when it can, and otherwise queues an ImageRequest on a
 * small thread pool. Each request downloads the url and reports progress along the way. It then
 * hands the view GIF frames, a decoded bitmap or an error, always posting through a main-thread
 * handler. Only still bitmaps are cached, keyed by url.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.graphic.GifDecoder;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.kit.chat.view.ILoadBigImageView;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads big images (chat backgrounds, menu icons, images viewed full size) off the main thread,
 * keeping recent bitmaps in memory, and tells the caller's view on the main thread.
 */
public class HighDefinitionImageLoader {

    /**
     * LOADED_FROM_MEMORY is passed when bind finds the url's bitmap already cached;
     * LOADED_FROM_NETWORK is passed when a download was decoded.
     */
    public static final int LOADED_FROM_MEMORY = 0;
    public static final int LOADED_FROM_NETWORK = 1;

    private static final HighDefinitionImageLoader sInstance = new HighDefinitionImageLoader();

    /**
     * There are two worker threads, so at most two downloads run at once and later requests wait
     * in the queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The limit is an eighth of the heap limit in bytes, because sizeOf counts each bitmap's
     * bytes. With a 256 MB heap that is 32 MB, enough for four 1080x1920 bitmaps at four bytes a
     * pixel (8,294,400 bytes each). Math.min keeps the int cast from overflowing.
     */
    private final LruCache<String, Bitmap> mBitmapCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static HighDefinitionImageLoader getInstance() {
        return sInstance;
    }

    /**
     * Starts loading url for view; null (and nothing started) when url is empty. requestKey and
     * longUserId go unused: the url keys the cache and the download needs no account.
     *
     * @param position handed back to view with the result
     */
    public ImageRequest bind(ILoadBigImageView view, int requestKey, String url, int position, String longUserId) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageRequest request = new ImageRequest(view, url, position);
        // A cache hit is reported synchronously, on the calling thread before bind returns, and no
        // download starts.
        Bitmap cached = mBitmapCache.get(url);
        if (cached != null) {
            view.onLoadImage(cached, url, LOADED_FROM_MEMORY, true, position);
            return request;
        }
        mExecutor.execute(request);
        return request;
    }

    /**
     * One image being loaded for one view.
     */
    public class ImageRequest implements Runnable {
        private final ILoadBigImageView mView;
        private final String mUrl;
        private final int mPosition;

        ImageRequest(ILoadBigImageView view, String url, int position) {
            mView = view;
            mUrl = url;
            mPosition = position;
        }

        @Override
        public void run() {
            // Only the returned bytes decide success, since onSuccess and onError do nothing here.
            // Progress is the only callback forwarded, and it is moved to the main thread.
            byte[] data = HttpChannel.getInstance().downloadFile(null, mUrl, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                }

                @Override
                public void onError(int code, String info) {
                }

                @Override
                public void onProgress(final int progress) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.notfiyProgress(progress, mUrl);
                        }
                    });
                }
            });
            if (data == null || data.length == 0) {
                postError();
                return;
            }
            // A file starting with the three bytes "GIF" is a GIF. Its frames go to onLoadGif with
            // the raw bytes and are not cached, so each bind of such a url downloads it again.
            if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
                final List<GifFrame> frames = new GifDecoder().read(new ByteArrayInputStream(data));
                // When the decoder yields no frames, the data falls through to the still-image
                // decode below.
                if (frames != null) {
                    final byte[] gifData = data;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.onLoadGif(frames, gifData, mUrl, mPosition);
                        }
                    });
                    return;
                }
            }
            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                postError();
                return;
            }
            // The bitmap is cached before it is posted, so a later bind of the same url is served
            // from memory.
            mBitmapCache.put(mUrl, bitmap);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.onLoadImage(bitmap, mUrl, LOADED_FROM_NETWORK, true, mPosition);
                }
            });
        }

        private void postError() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.notifyError(mUrl, mPosition);
                }
            });
        }
    }
}
