package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.File;
import java.util.Map;

/**
 * Callback of a chunked upload: when a block fails, the upload is started again with the same
 * arguments, going on from the position the chunk holds, up to MAX_RETRY times. Results and
 * progress go on to the given callback.
 */
public class UploadChunkFileCallbackWithRetry implements IWxCallback {
	private static final String TAG = "UploadChunkFileCallbackWithRetry";
	private static final int MAX_RETRY = 3;

	private EgoAccount mAccount;
	private String mUrl;
	private File mFile;
	private Map<String, String> mHeaders;
	private ChunkPosition mChunk;
	private IWxCallback mCallback;
	private int mRetryCount;

	public UploadChunkFileCallbackWithRetry(EgoAccount account, String url, File file,
			Map<String, String> headers, ChunkPosition chunk, IWxCallback callback) {
		mAccount = account;
		mUrl = url;
		mFile = file;
		mHeaders = headers;
		mChunk = chunk;
		mCallback = callback;
	}

	@Override
	public void onSuccess(Object... result) {
		if (mCallback != null)
			mCallback.onSuccess(result);
	}

	@Override
	public void onError(int code, String info) {
		if (mRetryCount < MAX_RETRY) {
			mRetryCount++;
			WxLog.d(TAG, "retry " + mRetryCount + " after error:" + code + " " + info);
			if (HttpChannel.getInstance().asyncChunkUploadFile(mAccount, mUrl, mHeaders, mFile, mChunk, this))
				return;
		}
		if (mCallback != null)
			mCallback.onError(code, info);
	}

	@Override
	public void onProgress(int progress) {
		if (mCallback != null)
			mCallback.onProgress(progress);
	}
}
