/*
 * Handler callback that takes a Bitmap parcelled under "bitmap" in the message data and shows it
 * in the ImageView given at construction.
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class GaussianHandlerCallBack implements Handler.Callback {
    private ImageView mBgView;
    public GaussianHandlerCallBack(ImageView v) {
        mBgView = v;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bitmap bitmap = msg.getData().getParcelable("bitmap");
        mBgView.setImageDrawable(new BitmapDrawable(bitmap));
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
