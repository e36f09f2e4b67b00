// Stand-in for the host photo picker's loader of local images: thumbnails through MediaStore,
// or decoded down from the file when MediaStore doesn't hold it.
package com.alibaba.wireless.photopicker.localphotoloader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

public class LocalPhotoLoader {
    /** Longest side of a thumbnail decoded from a file, as MediaStore's MINI_KIND. */
    private static final int THUMB_SIZE = 512;

    /**
     * Bytes the app's heap can still grow by.
     */
    public static long getAvailMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * Thumbnail of the image at path, or null when there is none (no path, not an image).
     */
    public static Bitmap getImageThumbnail(Context context, ContentResolver cr, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null);
        long id = -1;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (id >= 0) {
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
            if (bitmap != null) {
                return bitmap;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
