package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the tribe media server's answer to an image upload or forward: a JSON object describing
 * the stored file, e.g. {"ftsip":..,"ftsport":..,"ssession":..,"fileuploadttl":..}, the fields a
 * tribe image message carries. When a file hash was set (an upload, where the client named the
 * file) it is added as "filehash" unless the answer has one. The callback gets the JSON text.
 */
public class UploadTribeImageJsonInterpret implements IWxCallback {

	private static final String TAG = "UploadTribeImageJsonInterpret";
	/** The answer is not the expected JSON. */
	private static final int ERROR_RESPONSE = 255;

	private IWxCallback mCallback;
	private String mFileHash;

	public UploadTribeImageJsonInterpret(IWxCallback callback) {
		mCallback = callback;
	}

	public void setFileHash(String fileHash) {
		mFileHash = fileHash;
	}

	@Override
	public void onSuccess(Object... result) {
		if (mCallback == null) {
			return;
		}
		if (result == null || result.length != 1 || !(result[0] instanceof String)) {
			mCallback.onError(ERROR_RESPONSE, "");
			return;
		}
		String json = (String) result[0];
		try {
			JSONObject object = new JSONObject(json);
			if (mFileHash != null && !object.has("filehash")) {
				object.put("filehash", mFileHash);
			}
			mCallback.onSuccess(object.toString());
		} catch (JSONException e) {
			WxLog.e(TAG, e.getMessage(), e);
			mCallback.onError(ERROR_RESPONSE, json);
		}
	}

	@Override
	public void onError(int code, String info) {
		if (mCallback != null) {
			mCallback.onError(code, info);
		}
	}

	@Override
	public void onProgress(int progress) {
		if (mCallback != null) {
			mCallback.onProgress(progress);
		}
	}
}
