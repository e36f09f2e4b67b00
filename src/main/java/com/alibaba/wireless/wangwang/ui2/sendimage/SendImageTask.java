/*
 * Turns one picked image into a send job: the constructor reads the image's size and writes a PNG
 * thumbnail to a cache file as the display path, falling back to the original path. run() then
 * hands the original path, display path and size to the presenter's sendImageMessage. Status moves
 * from Ready to Running to a success or failure value, and each step is reported to the manager's
 * TaskRuningCallBack. setPresenter must be called before run whenever the original path is
 * non-empty, since run calls the presenter without a check. The constructor does the decoding and
 * file writing on whatever thread creates the task.
 */
package com.alibaba.wireless.wangwang.ui2.sendimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.util.SendImageAction;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessInterface;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingViewInterface;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片对象类
 */
public class SendImageTask implements Runnable {

    /**
     * Source of the original image path, read once through getImage in the constructor.
     */
    private SendImageAction mAction;
    private SendImageTask mCurrentTask;
    /**
     * Status values stored in mRunStatus: Ready at construction, Running when run starts, then one
     * of the two Finish values once the send reports back.
     */
    public static int Ready = 0;
    public static int Running = 1;
    public static int Finish_SUCESS = 2;
    public static int Finish_FAIL = 3;



    /**
     * Only isRunning reads this, and it compares it against Running alone.
     */
    private int mRunStatus;

    private String mOriginalPath;
    /**
     * Either the cache file holding the PNG thumbnail or, on any failure to make one, the same
     * value as mOriginalPath.
     */
    private String mShowPath;
    private String mUploadPath;
    private TalkingPresenter presenter;

    /**
     * These stay at the int default 0 if reading the dimensions throws, and are then sent as 0.
     */
    private int mBitmapWidth;
    private int mBitmapHeight;

    private SendImageManager.TaskRuningCallBack mTaskRuningCallBack;

    private TalkingViewInterface mView;
    public SendImageTask(SendImageAction action){
        this.mAction = action;
        mRunStatus = Ready;
        mCurrentTask = this;

        mOriginalPath = mAction.getImage();

        try {
            // getBitmapDims supplies the size through the outWidth and outHeight fields of the
            // returned Options.
            BitmapFactory.Options options = ImageUtils.getBitmapDims(mOriginalPath);
            mBitmapWidth = options.outWidth;
            mBitmapHeight = options.outHeight;

        }catch (Exception e){
            e.printStackTrace();
        }
        if(Global.isDebug()){
            Log.i("SendImageTask","start");
        }
        // A null thumbnail sends the constructor into the fallback branch, where the display path
        // becomes the original path.
        Bitmap bitmap = LocalPhotoLoader.getImageThumbnail(AppUtil.getApplication(),AppUtil.getApplication().getContentResolver(), mOriginalPath);
        if(Global.isDebug()){
            Log.i("SendImageTask","get");
        }
        try {
            if(bitmap !=null) {
                // The current time in milliseconds is appended to the name so tasks built at
                // different moments write different cache files.
                File f = WXAliUtil.getCacheFile("hh" + String.valueOf(System.currentTimeMillis()), AppUtil.getApplication());
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    // mShowPath points at the cache file only when compress reports success; a
                    // false result keeps the original path as the display image.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            fos)) {
                        mShowPath = f.getAbsolutePath();
                        fos.flush();
                    } else {
                        mShowPath = mOriginalPath;
                    }
                } finally {
                    // Closing in finally releases the stream even when compress throws; that
                    // exception then reaches the outer catch, which resets the display path.
                    fos.close();
                }
                // The thumbnail's pixels are no longer needed once written, so the bitmap is
                // recycled here.
                bitmap.recycle();
            }else{
                mShowPath = mOriginalPath;
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure in the thumbnail steps leaves the original image as the display image,
            // so a task is still built.
            mShowPath = mOriginalPath;
        }
        if(Global.isDebug()){
            Log.i("SendImageTask","end");
            Log.i("checkFile","SendImageTask  "+mShowPath);
        }
    }
    /**
     * Must be set before run; run calls sendImageMessage on it directly.
     */
    public void setPresenter(TalkingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns this so the setters can be chained; the view is used only after a successful send,
     * to refresh the message list.
     */
    public SendImageTask setTaskViewInterface(TalkingViewInterface view){
        mView = view;
        if(mView != null){

        }
        if(Global.isDebug()){
            Log.i("SendImageTask","setTaskViewInterface");
        }
        return this;
    }

    public SendImageTask setTalkingBussnessInterface(TalkingBussnessInterface bussnessInterface){
        return this;
    }


    /**
     * The manager's callback receives onRunning, onFinishSucess or onFinishFail with this task; if
     * it is null, status changes go unreported.
     */
    public SendImageTask setTaskRuningCallBack(SendImageManager.TaskRuningCallBack callBack){
        mTaskRuningCallBack = callBack;
        return this;
    }


    public boolean isRunning(){
        return mRunStatus == Running;
    }

    @Override
    public void run() {
        if(Global.isDebug()){
            Log.i("SendImageTask","run");
        }
        this.mRunStatus = Running;
        if(mTaskRuningCallBack != null){
            mTaskRuningCallBack.onRunning(this);
        }
        // With an empty original path, a toast is posted and the task finishes as failed.
        if(!TextUtils.isEmpty(mOriginalPath)) {
            if(Global.isDebug()){
                Log.i("SendImageTask","run begin");
            }
            // The result comes back through IWxCallback: onSuccess leads to doSendSucess, and
            // onError shows the parse-error toast, then calls doSendFail.
            presenter.sendImageMessage(mOriginalPath, mShowPath, mBitmapWidth, mBitmapHeight, new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                    if(Global.isDebug()){
                        Log.i("SendImageTask","run sucess");
                    }
                    doSendSucess();
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {
                    // The toast goes through Handler_'s post instead of being shown directly
                    // inside the callback.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("图片解析出错");
                        }
                    });
                    doSendFail();
                }

            });
        }else{
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("图片解析出错");
                }
            });
            doSendFail();
        }
    }

    /**
     * The status and callback are updated before the view refresh, so the manager already sees the
     * task as finished when the list redraws.
     */
    private void doSendSucess(){
        this.mRunStatus = Finish_SUCESS;
        if(mTaskRuningCallBack != null){
            mTaskRuningCallBack.onFinishSucess(this);
        }
        if(mView != null){
           mView.refreshRecyclerView();
        }
    }


    /**
     * Unlike success, failure only updates the status and callback; the view is not refreshed.
     */
    private void doSendFail(){
        this.mRunStatus = Finish_FAIL;
        if(mTaskRuningCallBack != null){
            mTaskRuningCallBack.onFinishFail(this);
        }
    }

}
