/*
 * Loads the file behind one audio or GIF chat message on a background thread and refreshes a list
 * adapter as its state changes. doInBackground first looks for usable local content: cached GIF
 * frames or a decodable GIF file on storage, or an audio file whose length matches the expected
 * size. Otherwise, if the URL is valid and storage is available, it starts a download through the
 * file manager with this task as callback. onSuccess, onError and onProgress then set the audio
 * download state, decode GIF frames into the smiley cache, and post adapter refreshes to the main
 * thread. Callers are expected to call isMessageInLoading before executing, which registers the
 * message in a static set that onPostExecute clears again.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.graphic.GifDecoder;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.kit.common.AsyncBaseAdapter;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class AsyncLoadMessageTask extends
		AsyncTask<YWMessage, Integer, Boolean> implements IWxCallback {
	private IMSmilyCache mSmilyCache;
	private AsyncBaseAdapter adapter;
	private Handler uiHandler;
	private UserContext mUserContext;
	/**
	 * Shared by every task instance: isMessageInLoading adds to it and onPostExecute removes from
	 * it.
	 */
	protected static Set<YWMessage> inLoadMessages = new HashSet<YWMessage>(8);
	// 每次progress大于10 才会刷新界面
	protected static int progressStep = 10;
	protected int preProgress;
	/**
	 * Set in doInBackground; onError and onSuccess read it, so they rely on doInBackground having
	 * run first.
	 */
	private YWMessage message;
	private static final String TAG = "AsyncLoadMessageTask";

	/**
	 * Only audio messages react to a failure, by being marked failed. The refresh is posted
	 * through uiHandler so notifyDataSetChanged runs on the main looper whatever thread calls
	 * this.
	 */
	@Override
	public void onError(int errCode, String description) {
		if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {
			((YWAudioMessageBody) message.getMessageBody())
					.setHasDownload(YWMessageType.DownloadState.fail);
			if (adapter != null) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
		
	}

	/**
	 * For audio, a finished download only needs marking as success. For a GIF, the downloaded file
	 * is decoded into the cache, and the adapter is refreshed only if decoding succeeded. Other
	 * subtypes do nothing here.
	 */
	@Override
	public void onSuccess(Object... object) {
		if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {
			((YWAudioMessageBody) message.getMessageBody())
					.setHasDownload(YWMessageType.DownloadState.success);
			if (adapter != null) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
			return;
		}
		String url = message.getMessageBody().getContent();
		// Uses the original-image URL, as doInBackground does, so the MD5 file name matches the
		// file that was downloaded.
		if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_GIF) {
			url = ((YWImageMessageBody) message.getMessageBody())
					.getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);
		}
		String fileName = WXUtil.getMD5FileName(url);
		if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_GIF
				&& enCodeGif(url, fileName)) {
			if (adapter != null) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});

			}
		}
	}

	@Override
	public void onProgress(int progress) {
		publishProgress(progress);
	}

	/**
	 * Holds up to 20 audio file names that were once found with the wrong size. A name still held
	 * here is accepted as downloaded on the next check, whatever its size, so each such file is
	 * downloaded again at most once while it stays in the cache.
	 */
	private static LruCache<String, String> mRetriedMap = new LruCache<String, String>(20);

	/**
	 * Returns true when the content is already usable locally, or when audio is marked failed for
	 * lack of storage, so that onPostExecute refreshes the list. Returns false otherwise,
	 * including after starting a download, whose outcome arrives through the callbacks.
	 */
	@Override
	protected Boolean doInBackground(YWMessage... params) {
		// Exactly one message per execution is expected.
		if (params == null || params.length != 1)
			return false;
		this.message = params[0];
		if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {
			WxLog.e("@audioplay",
					"doInBackground started ");
			WxLog.e("@audioplay",
					"path = " + message.getContent());
		}
		String url = message.getContent();
		if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_GIF) {
			url = ((YWImageMessageBody) message.getMessageBody())
					.getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);
		}
		String fileName = WXUtil.getMD5FileName(url);
		// An empty name leaves no local file to look up or save, so loading stops.
		if (TextUtils.isEmpty(fileName))
			return false;
		if (WXFileTools.isSdCardAvailable()) {
			if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_GIF) {
				if (mSmilyCache != null && mSmilyCache.containsGif(url)) {
					return true;
				}
				// The file may already be on disk from an earlier download. enCodeGif returns
				// false if it cannot be read or decoded, and control then falls through to the
				// download.
				if (enCodeGif(url, fileName)) {
					return true;
				}
			} else {
				if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {// 语音消息：检查本地文件是否已完整下载
					File file = new File(
							StorageConstant.getFilePath(),
							fileName);
					if (file.exists()) {
						int supposedFileSize = ((YWAudioMessageBody) message
								.getMessageBody()).getFileSize();
						// Example: expected size 4096, file length 2048 on the first check; the
						// name is recorded and a new download is started. On the next check the
						// name is found in mRetriedMap, so the 2048-byte file is accepted.
						if (supposedFileSize == file.length() || mRetriedMap.get(fileName) != null) {
							((YWAudioMessageBody) message.getMessageBody())
									.setHasDownload(YWMessageType.DownloadState.success);
							WxLog.e("@audioplay",
									"setHasDownload success : "+message.toString() );
							WxLog.e("@audioplay",
									"setHasDownload success : "+message.getContent());
							return true;
						} else {
							mRetriedMap.put(fileName, fileName);
							WxLog.e("@audioplay",
									"audio file not complete,supposed length = "
											+ supposedFileSize
											+ ",and actual length = "
											+ file.length()
											+ ",and audio url = "
											+ url
											+ ", and message from "
											+ message.getAuthorId()
											+ " to "
											+ mUserContext.getLongUserId());

						}
					} else {
						if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {
							WxLog.e("@audioplay",
									"!file.exists() :" + message.getContent());
						}
					}
				}
			}
		}
		// Only a valid URL can be downloaded, so audio with a bad URL is logged and loading stops
		// here.
		if (!URLUtil.isValidUrl(url)) {
			if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {
				WxLog.e("@audioplay",
						"audiourl is not Valid and audio url = "
								+ url
								+ ", and message from "
								+ message.getAuthorId()
								+ " to "
								+ mUserContext.getLongUserId());
			}
			return false;
		}
		// this receives the download's onProgress, onSuccess and onError, and the method still
		// returns false below.
		if(WXFileTools.isSdCardAvailable()){
			mUserContext.getIMCore().getFileManager()
					.downloadFile(message, StorageConstant.getFilePath(), fileName, this);
		}else{
			// Without storage, audio is marked failed and true is returned so the adapter redraws
			// the failed state; other subtypes just return false.
			if (message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {
				WxLog.e("@audioplay",
						"WXFileTools.isSdCardAvailable()  is false ");
				((YWAudioMessageBody) message.getMessageBody())
				.setHasDownload(YWMessageType.DownloadState.fail);
				return true;
			}		
		}	
		return false;
	}
	
	/**
	 * Decodes the stored file as an animated GIF; if that yields no frames, it decodes the file as
	 * a still bitmap shown as one 50-delay frame. It returns false only when both attempts fail,
	 * and saves the frames only if a cache exists.
	 */
	private boolean enCodeGif(String url, String fileName) {
		boolean flag=true;
		InputStream is =null;
		is = WXFileTools.readFile(StorageConstant.getFilePath()
				+ File.separator + fileName);
		List<GifFrame> frameList;
		frameList = getGifFrame(is);
		if (frameList != null) {
			if (mSmilyCache != null) {

				mSmilyCache.saveGif(url, frameList);
			}
		} else {
			Bitmap bitmap = IMFileTools
					.decodeBitmap(StorageConstant.getFilePath() + File.separator + fileName);
			if (bitmap != null) {
				frameList = new Vector<GifFrame>();
				GifFrame frame = new GifFrame(bitmap, 50);
				frameList.add(frame);
				if (mSmilyCache != null) {
					mSmilyCache.saveGif(url, frameList);
				}
			}else{
				flag=false;
			}
		}
		return flag;
	}

	/**
	 * A null stream gives null. The stream is closed after reading, and a close failure is only
	 * logged. If every frame has delay 0, all frames get 50 instead. An empty list is returned as
	 * is, and enCodeGif then caches it without trying the bitmap fallback.
	 */
	private List<GifFrame> getGifFrame(InputStream is) {
		List<GifFrame> frameList = null;
		if (is != null) {
			frameList = new GifDecoder().read(is);
		
			try {
				is.close();
			} catch (IOException e) {
				WxLog.w(TAG, "getGifFrame", e);
			}
		}
		if (frameList != null) {
			boolean isAllDelayZero = true;
			for (GifFrame f : frameList) {
				if (f.getDelay() != 0) {
					isAllDelayZero = false;
					break;
				}
			}
			if (isAllDelayZero) {
				for (GifFrame f : frameList) {
					f.setDelay(50);
				}
			}
		}
		return frameList;
	}

	/**
	 * The Handler is bound to the main looper so posts from callbacks reach the UI thread. The
	 * adapter may be null, and every use checks for that.
	 */
	public AsyncLoadMessageTask(UserContext userContext,AsyncBaseAdapter smileyAdapter) {
		this.adapter = smileyAdapter;
		mSmilyCache =IMSmilyCache.getInstance();
		this.uiHandler = new Handler(Looper.getMainLooper());
		this.mUserContext = userContext;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Frees the message so that a later isMessageInLoading call can register it again.
		inLoadMessages.remove(this.message);
		if (result && adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Checks and registers in one call. It returns true if the message is already registered.
	 * Otherwise it adds the message and returns false, and the caller should then run the task. A
	 * second call for the same message returns true until onPostExecute removes it.
	 */
	public static boolean isMessageInLoading(YWMessage msg) {
		// 已经在加载该消息，就不再加载了
		if (inLoadMessages.contains(msg))
			return true;
		else {
			inLoadMessages.add(msg);
			return false;
		}

	}

	/**
	 * Receives the values that onProgress forwards through publishProgress.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values.length == 1) {
			int progress = values[0];
			// Example: with preProgress at its initial 0, a progress of 15 gives 15 - 0 = 15 > 10
			// and refreshes, while a progress of exactly 10 does not.
			if (progress - preProgress > progressStep && adapter != null) {
				WxLog.d(TAG, "onProgressUpdate" + progress);
				adapter.notifyDataSetChanged();
			}
		}
		super.onProgressUpdate(values);
	}

}
