/*
 * Downloads a large avatar image off the main thread, saves the raw bytes under the storage
 * directory with a file name that WXUtil.getMD5FileName builds from the URL, decodes them, and
 * hands the bitmap to a listener on the UI thread.
 */
package com.alibaba.mobileim.widget.avatar;

import android.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.wxlib.config.StorageConstant;

public class AsyncLoadBigHeadTask extends AsyncTask<String, R.integer, Bitmap> {

    private OnBigHeadLoadFinishedListener listener;

    public AsyncLoadBigHeadTask(OnBigHeadLoadFinishedListener onBigHeadLoadFinished) {
        this.listener = onBigHeadLoadFinished;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        Bitmap bitmap = null;
        // Only the first argument is used as the URL; a null byte array skips saving and yields a
        // null bitmap.
        byte[] bitmapArray = HttpChannel.getInstance().syncRequestResource(strings[0]);
        if(bitmapArray != null){
            //保存头像到文件
            String filePath = StorageConstant.getFilePath();
            String fileName = WXUtil.getMD5FileName(strings[0]);
            // The bytes are written before decoding, so the file is kept even when decodeByteArray
            // cannot decode them and returns null.
            IMFileTools.writeFile(filePath, fileName, bitmapArray);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The listener receives null when the download or the decode failed.
        if(listener != null){
            listener.onLoadFinished(bitmap);
        }
        super.onPostExecute(bitmap);
    }

    public interface OnBigHeadLoadFinishedListener {
        public void onLoadFinished(Bitmap bitmap);
    }
}
