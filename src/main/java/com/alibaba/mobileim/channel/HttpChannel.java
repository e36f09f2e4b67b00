package com.alibaba.mobileim.channel;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.http.HttpRequestGet;
import com.alibaba.wxlib.util.http.HttpRequestPost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP requests of the IM SDK, handed on to the wxlib HttpRequestGet / HttpRequestPost. The
 * services' addresses are settings: the host sets them before the SDK is used; while one is empty
 * its requests fail and the failure goes to the callback.
 *
 * The wxlib requests carry no headers of their own, so the "headers" a caller gives go out as
 * request parameters (the query of a GET, form fields of a POST). The "bodys" of a POST name the
 * files to send: field name to file path.
 */
public class HttpChannel {

	private static final String TAG = "HttpChannel";

	/**
	 * Base of the tribe media service, ending with "/"; "upload", "uploadDoll", "forward?" and
	 * "fetch?" follow it.
	 */
	public static String sTribeMediaDomain = "";
	/**
	 * Address the chunked file upload posts each block to.
	 */
	public static String sFileChunkUploadDomain = "";
	/**
	 * Address that tells which child account serves a contact. It answers a JSON object whose
	 * "childId" holds the child account's short name.
	 */
	public static String sRedirectChildAccountUrl = "";
	/**
	 * Address of the setting whether messages notify on this device while the PC client is online.
	 * Given "uid" and "notify" ("1" or "0") it keeps the account's value; given "uid" alone it
	 * answers a JSON object whose "notify" holds it.
	 */
	public static String sPCOnlineNotifyUrl = "";

	/**
	 * Bytes sent in one request of a chunked upload.
	 */
	private static final int CHUNK_SIZE = 64 * 1024;
	/**
	 * Error code for an answer that holds no usable result.
	 */
	private static final int ERROR_RESPONSE = 255;

	private static HttpChannel sInstance = new HttpChannel();

	private HttpChannel() {
	}

	public static HttpChannel getInstance() {
		return sInstance;
	}

	public static String getTribeMediaDomain() {
		return sTribeMediaDomain;
	}

	public static String getFileChunkUploadDomain() {
		return sFileChunkUploadDomain;
	}

	/**
	 * The app id the cloud requests are sent with.
	 */
	public static int getsAppId() {
		return IMChannel.getAppId();
	}

	/**
	 * Asks which child account of targetId serves userId. onSuccess gets the child account's short
	 * name (String). params (may be null) go along with the request.
	 */
	public void asyncRedirectChildAccount(String userId, String targetId, Map<String, String> params,
			final IWxCallback callback) {
		final Map<String, String> args = new HashMap<String, String>();
		if (params != null) {
			args.putAll(params);
		}
		args.put("uid", userId);
		args.put("targetId", targetId);
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				HttpResult result = new HttpResult();
				new HttpRequestPost(args, null, result, sRedirectChildAccountUrl).execute();
				if (!result.success) {
					WxLog.w(TAG, "asyncRedirectChildAccount fail:" + result.code);
					callback.onError(result.code, result.info);
					return;
				}
				String childId = null;
				try {
					childId = new JSONObject(result.body).optString("childId");
				} catch (JSONException e) {
					WxLog.w(TAG, e);
				}
				if (TextUtils.isEmpty(childId)) {
					callback.onError(ERROR_RESPONSE, result.body);
				} else {
					callback.onSuccess(childId);
				}
			}
		});
	}

	/**
	 * Saves on the server whether messages still notify on this device while the PC client is
	 * online; account keeps the value once it is saved. onSuccess gets no result. Saves and reads
	 * of the setting run in turn, so an older answer never overwrites a newer one.
	 */
	public void setNotifyMsgWhenPCOnline(final EgoAccount account, final boolean notify, final IWxCallback callback) {
		final Map<String, String> args = new HashMap<String, String>();
		args.put("uid", account.getID());
		args.put("notify", notify ? "1" : "0");
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				HttpResult result = new HttpResult();
				new HttpRequestPost(args, null, result, sPCOnlineNotifyUrl).execute();
				if (result.success) {
					account.setNotifyMsgWhenPCOnline(notify);
					callback.onSuccess();
				} else {
					WxLog.w(TAG, "setNotifyMsgWhenPCOnline fail:" + result.code);
					callback.onError(result.code, result.info);
				}
			}
		}, true);
	}

	/**
	 * Reads the account's setting from the server into account, in turn with the other saves and
	 * reads of it; account keeps its value when that fails.
	 */
	public void readNotifyMsgWhenPCOnline(final EgoAccount account) {
		final Map<String, String> args = new HashMap<String, String>();
		args.put("uid", account.getID());
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				HttpResult result = new HttpResult();
				new HttpRequestPost(args, null, result, sPCOnlineNotifyUrl).execute();
				try {
					if (result.success) {
						account.setNotifyMsgWhenPCOnline(new JSONObject(result.body).getInt("notify") != 0);
						return;
					}
				} catch (JSONException e) {
					WxLog.w(TAG, e);
				}
				WxLog.w(TAG, "readNotifyMsgWhenPCOnline fail:" + result.code);
			}
		}, true);
	}

	/**
	 * POST on a pool thread; onSuccess gets the answer's text.
	 */
	public void asyncPostRequest(final String url, Map<String, String> headers, Map<String, String> bodys,
			final IWxCallback callback) {
		final Map<String, String> params = new HashMap<String, String>(headers);
		final Map<String, String> fileParams = new HashMap<String, String>(bodys);
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				new HttpRequestPost(params, fileParams, callback, url).execute();
			}
		});
	}

	/**
	 * GET on a pool thread; onSuccess gets the answer's text.
	 */
	public void asyncGetRequest(final String url, Map<String, String> headers, final IWxCallback callback) {
		final Map<String, String> params = new HashMap<String, String>(headers);
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				new HttpRequestGet(url, params, callback).execute();
			}
		});
	}

	/**
	 * Uploads file in blocks of CHUNK_SIZE on a pool thread, from the position chunk holds (the
	 * start when chunk is null or empty). Each block is one POST to url with the headers, "offset",
	 * "blockorder" and "filesize" as fields and the block as "file_data"; chunk is moved on after
	 * each block, so a later call goes on from there. onProgress gets the percent sent, onSuccess
	 * the answer to the last block, onError the failure of a block.
	 *
	 * @return false when file does not exist; nothing is sent then
	 */
	public boolean asyncChunkUploadFile(EgoAccount account, final String url, Map<String, String> headers,
			final File file, final ChunkPosition chunk, final IWxCallback callback) {
		if (!file.isFile()) {
			WxLog.w(TAG, "asyncChunkUploadFile no file:" + file);
			return false;
		}
		final Map<String, String> fields = new HashMap<String, String>(headers);
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				uploadChunks(url, fields, file, chunk, callback);
			}
		});
		return true;
	}

	private void uploadChunks(String url, Map<String, String> fields, File file, ChunkPosition chunk,
			IWxCallback callback) {
		long fileSize = file.length();
		long offset = 0;
		int blockOrder = 0;
		if (chunk != null && chunk.position != null) {
			offset = chunk.position;
		}
		if (chunk != null && chunk.blockOrder != null) {
			blockOrder = chunk.blockOrder;
		}
		File block = null;
		RandomAccessFile in = null;
		try {
			block = File.createTempFile("chunk", null, SysUtil.getApplication().getCacheDir());
			in = new RandomAccessFile(file, "r");
			byte[] buffer = new byte[CHUNK_SIZE];
			do {
				int length = (int) Math.min(CHUNK_SIZE, Math.max(0, fileSize - offset));
				in.seek(offset);
				in.readFully(buffer, 0, length);
				FileOutputStream out = new FileOutputStream(block);
				try {
					out.write(buffer, 0, length);
				} finally {
					out.close();
				}

				Map<String, String> params = new HashMap<String, String>(fields);
				params.put("offset", String.valueOf(offset));
				params.put("blockorder", String.valueOf(blockOrder));
				params.put("filesize", String.valueOf(fileSize));
				Map<String, String> fileParams = new HashMap<String, String>();
				fileParams.put("file_data", block.getPath());
				HttpResult result = new HttpResult();
				new HttpRequestPost(params, fileParams, result, url).execute();
				if (!result.success) {
					WxLog.w(TAG, "uploadChunks fail at " + offset + " code:" + result.code);
					callback.onError(result.code, result.info);
					return;
				}

				offset += length;
				blockOrder++;
				if (chunk != null) {
					chunk.position = offset;
					chunk.blockOrder = blockOrder;
				}
				if (offset >= fileSize) {
					callback.onProgress(100);
					callback.onSuccess(result.body);
					return;
				}
				callback.onProgress((int) (offset * 100 / fileSize));
			} while (true);
		} catch (IOException e) {
			WxLog.e("WxException", e.getMessage(), e);
			callback.onError(ERROR_RESPONSE, e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					WxLog.e("WxException", e.getMessage(), e);
				}
			}
			if (block != null) {
				block.delete();
			}
		}
	}

	/**
	 * Downloads url on the calling thread; onProgress gets the percent read.
	 *
	 * @return the bytes, or null when it failed
	 */
	public byte[] downloadFile(EgoAccount account, String url, IWxCallback callback) {
		return new HttpRequestGet(url, callback).requestResource();
	}

	/**
	 * As downloadFile, for a url of an ISV: isv is given as the "ISV" parameter, which keeps the
	 * app id off the url.
	 */
	public byte[] downloadFileForISV(EgoAccount account, String url, String isv, IWxCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ISV", isv);
		return new HttpRequestGet(url, params, callback).requestResource();
	}

	/**
	 * GET on the calling thread.
	 *
	 * @return the answer's text, or null when it failed
	 */
	public String simpleHttpGetRequest(String url) {
		return new HttpRequestGet(url).simpleHttpRequest();
	}

	/**
	 * Downloads url on the calling thread.
	 *
	 * @return the bytes, or null when it failed
	 */
	public byte[] syncRequestResource(String url) {
		return new HttpRequestGet(url).requestResource();
	}

	/**
	 * Keeps what a wxlib request reports, for reading once execute has returned.
	 */
	private static class HttpResult implements IWxCallback {
		boolean success;
		String body;
		int code;
		String info;

		@Override
		public void onSuccess(Object... result) {
			success = true;
			if (result != null && result.length > 0) {
				body = (String) result[0];
			}
		}

		@Override
		public void onError(int code, String info) {
			this.code = code;
			this.info = info;
		}

		@Override
		public void onProgress(int progress) {
		}
	}
}
