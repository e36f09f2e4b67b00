package com.alibaba.wireless.wangwang.ui2.talking;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.io.File;

/**
 * Records one voice message at a time into an AMR file in the cache dir. The callback gets
 * onProgress(seconds so far) every progress interval, onSuccess(path, seconds) when stopped or
 * when the maximum time is reached, and onError(TIME_SHORT_ERROR, ...) for a recording shorter
 * than the minimum, which is then deleted.
 */
public class ChattingRecorder {
    public static final int TIME_SHORT_ERROR = 1;
    public static final int RECORD_ERROR = 2;

    private final IWxCallback mCallback;
    private final int mMaxTime;
    private final int mMinTime;
    private final int mProgressInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            long elapsed = System.currentTimeMillis() - mStartTime;
            if (elapsed >= mMaxTime) {
                stop();
                return;
            }
            mCallback.onProgress((int) (elapsed / 1000));
            mHandler.postDelayed(this, mProgressInterval);
        }
    };

    /**
     * @param maxTime longest recording in ms; minTime shortest accepted in ms; progressInterval ms
     *                between onProgress calls
     */
    public ChattingRecorder(IWxCallback callback, int maxTime, int minTime, int progressInterval) {
        mCallback = callback;
        mMaxTime = maxTime;
        mMinTime = minTime;
        mProgressInterval = progressInterval;
    }

    public void startRecorder() {
        release();
        mFile = WXAliUtil.getCacheFile("voice" + System.currentTimeMillis() + ".amr", AppUtil.getApplication());
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            release();
            mFile.delete();
            mCallback.onError(RECORD_ERROR, "录音失败");
            return;
        }
        mStartTime = System.currentTimeMillis();
        mHandler.postDelayed(mProgress, mProgressInterval);
    }

    /** Current input level (MediaRecorder's max amplitude since the last call), 0 when idle. */
    public int getAmplitude() {
        if (mRecorder == null) {
            return 0;
        }
        return mRecorder.getMaxAmplitude();
    }

    /** Ends the recording and hands it to the callback. */
    public void stop() {
        if (mRecorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - mStartTime;
        boolean stopped = release();
        if (!stopped) {
            mFile.delete();
            mCallback.onError(RECORD_ERROR, "录音失败");
        } else if (duration < mMinTime) {
            mFile.delete();
            mCallback.onError(TIME_SHORT_ERROR, "");
        } else {
            int seconds = (int) Math.round(duration / 1000.0);
            mCallback.onSuccess(mFile.getAbsolutePath(), Math.max(seconds, 1));
        }
    }

    /** Ends the recording and throws it away; the callback hears nothing. */
    public void cancel() {
        if (mRecorder == null) {
            return;
        }
        release();
        mFile.delete();
    }

    private boolean release() {
        mHandler.removeCallbacks(mProgress);
        if (mRecorder == null) {
            return false;
        }
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet
            stopped = false;
        }
        mRecorder.release();
        mRecorder = null;
        return stopped;
    }
}
