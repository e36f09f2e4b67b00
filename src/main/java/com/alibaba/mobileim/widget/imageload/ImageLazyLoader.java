/*
 * Loads bitmaps into ImageViews in the background and keeps the number of AsyncTasks running at
 * once at 30 or fewer. Each bind entry point first tries the option's ImageHandler memory cache.
 * On a miss it shows a placeholder AsyncDrawable that carries a new BitmapWorkerTask, puts an
 * ImageRequest at the front of the queue and calls flushRequests, which starts pending tasks while
 * the static active count is under the cap. The worker tries a file in the storage directory,
 * resolves redirects for tribe-icon URLs, and otherwise downloads, saves and decodes the image. It
 * shows the result only if the view still holds that task and the URL tag still matches.
 */
package com.alibaba.mobileim.widget.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wxlib.config.StorageConstant;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class ImageLazyLoader {
	public static final String TAG = "ImageLazyLoader";
	public static final String DEFAULT_ENCODE = "UTF-8";
	/**
	 * 6144 bytes; a file or buffer smaller than this is decoded without the caller's Options.
	 */
	private static final long MIN_DECODE_LENGTH = 1024 * 6;
	private Context mContext;
	private UserContext mUserContext;
	/**
	 * Pending requests, newest at index 0; flushRequests removes from the front, so the latest
	 * binds start first.
	 */
	private List<ImageRequest> mRequests = new ArrayList<ImageRequest>();
	private static final int mMaxTaskCount = 30;
	/**
	 * Matches URLs containing the asynchronous tribe tag; for these the worker asks the server for
	 * a redirect to the real image address.
	 */
	private static Pattern pattern = Pattern.compile(".*(&wxasynTag=1)");
	/**
	 * Static, so the cap is shared by every loader instance; it rises in onPreExecute and falls at
	 * most once per task.
	 */
	private static int mActiveTaskCount = 0;

	public ImageLazyLoader(Context context, UserContext userContext) {
		this.mContext = context;
		this.mUserContext = userContext;
	}

	public void bind(ImageView imageView, String url, ImageLoaderOption option) {
		loadImage(imageView, url, option, null);
	}

	/**
	 * index picks a slot of an IMultiImageView; a view of any other type falls back to the plain
	 * bind and the index is ignored.
	 */
	public void bind(ImageView imageView, String url,
					 ImageLoaderOption option, int index) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Only slot 0 sets the tag; onPostExecute skips the tag check for slots above 0.
		if (index == 0) {
			imageView.setTag(url);
		}
		if (handlerBind(imageView, url, option)) {
			return;
		}
		if (imageView instanceof IMultiImageView) {
			Bitmap loadingBitmap = option.getDefaultBitmap();
			int defaultRes = 0;
			if (loadingBitmap == null) {
				defaultRes = option.getDefaultResource();
				if (defaultRes != 0) {
					loadingBitmap = BitmapFactory.decodeResource(
							mContext.getResources(), defaultRes);
				}
			}
			BitmapWorkerTask task = new BitmapWorkerTask(imageView, option);
			task.index = index;
			AsyncDrawable asyncDrawable = new AsyncDrawable(
					mContext.getResources(), loadingBitmap, task);
			ISetImage setImagew = option.getSetImage();
			if (setImagew != null) {
				// defaultRes stays 0 when getDefaultBitmap already supplied the placeholder.
				setImagew.setDefaultImage(imageView, asyncDrawable, defaultRes);
			} else {
				imageView.setImageDrawable(asyncDrawable);
			}
			ImageRequest request = new ImageRequest(url, imageView);
			request.index = index;
			insertRequestAtFrontOfQueue(request);
		} else {
			bind(imageView, url, option);
		}
	}

	private void loadImage(ImageView imageView, String url,
						   ImageLoaderOption option, YWTribe mTribe) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The tag is set before the cache check, so a later task for an older URL fails the tag
		// comparison in onPostExecute.
		imageView.setTag(url);
		if (handlerBind(imageView, url, option)) {
			return;
		}
		Bitmap loadingBitmap = option.getDefaultBitmap();
		if (loadingBitmap == null) {
			int defaultRes = option.getDefaultResource();
			if (defaultRes != 0) {
				loadingBitmap = BitmapFactory.decodeResource(
						mContext.getResources(), defaultRes);
			}
		}
		BitmapWorkerTask task = new BitmapWorkerTask(imageView, option);
		task.mTribe = mTribe;
		AsyncDrawable asyncDrawable = new AsyncDrawable(
				mContext.getResources(), loadingBitmap, task);
		ISetImage setImagew = option.getSetImage();
		if (setImagew != null) {
			setImagew.setDefaultImage(imageView, asyncDrawable, 0);
		} else {
			imageView.setImageDrawable(asyncDrawable);
		}
		ImageRequest request = new ImageRequest(url, imageView);
		insertRequestAtFrontOfQueue(request);
	}

	/**
	 * Placeholder drawable that links a view, or one of its slots, to the task loading into it;
	 * getBitmapWorkerTask finds the task through it.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		private final BitmapWorkerTask bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
							 BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = bitmapWorkerTask;
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference;
		}
	}

	/**
	 * Returns null for a null view or when the drawable is not an AsyncDrawable, for example after
	 * the final bitmap has replaced the placeholder.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView, int index) {
		if (imageView != null) {
			final Drawable drawable;
			if (index > 0 && imageView instanceof IMultiImageView) {
				drawable = ((IMultiImageView) imageView).getImageDrawable(index);
			} else {
				drawable = imageView.getDrawable();
			}
			if (drawable != null && drawable instanceof AsyncDrawable) {
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "getBitmapWorkerTask drawable is AsyncDrawable");
				}
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Whether or not cancel succeeds, the slot is released once onPreExecute has run. Setting
	 * isCalled keeps onCancelled and onPostExecute from decrementing again.
	 */
	private static void cancelTask(BitmapWorkerTask task) {
		if (task.cancel(true)) {
			if (task.isPreCalled && !task.isCalled) {
				mActiveTaskCount--;
				task.isCalled = true;
			}
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "cancel true" + mActiveTaskCount);
			}
		} else {
			if (task.isPreCalled && !task.isCalled) {
				mActiveTaskCount--;
				task.isCalled = true;
			}
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "cancel false" + mActiveTaskCount);
			}
		}
	}
	
	private class BitmapWorkerTask extends AsyncTask<String, Integer, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		private String data;
		/**
		 * isPreCalled means the task was counted; isCalled means its count was already released.
		 * Example: count 5, cancelTask drops it to 4, and a later onCancelled sees isCalled and
		 * leaves it at 4.
		 */
		boolean isPreCalled = false;
		boolean isCalled = false;
		int index;
		ImageLoaderOption mOption;
		/**
		 * Set once a redirect resolves the tribe icon; onPostExecute uses tribePath to update the
		 * stored tribe.
		 */
		boolean isTribe = false;
		/**
		 * Last progress value from the download callback, which onProgressUpdate forwards to
		 * IProgressUpdate.
		 */
		private int currentSize;
		YWTribe mTribe;
		private String tribePath;

		public BitmapWorkerTask(ImageView imageView, ImageLoaderOption option) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			mOption = option;
		}

		@Override
		protected void onPreExecute() {
			isPreCalled = true;
			mActiveTaskCount++;
			if (mOption != null && mOption.getProgressUpdate() != null) {
				mOption.getProgressUpdate().createProgress(
						mOption.getPosition());
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (mOption != null) {
				IProgressUpdate update = mOption.getProgressUpdate();
				if (update != null) {
					update.updateProgress(mOption.getPosition(), currentSize);
				}
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The account for the download comes from the IMKit looked up by this user id.
			if (mUserContext == null) {
				return null;
			}
			final YWIMKit ywIMKit = YWAPI.getIMKitInstance(mUserContext
					.getLongUserId());
			EgoAccount account = ywIMKit.getIMCore().getWxAccount()
					.getWXContext();
			Bitmap reBitmap = null;
			Bitmap bitmap = null;
			// Setting data marks the task as started; flushRequests cancels a task whose data is
			// non-empty.
			data = params[0];
			String tempUrl = data;
			final String originalUrl = data;
			final ImageView imageView = imageViewReference.get();
			if (null == imageView) {
				reBitmap = null;
			} else {
				ImageHandler handler = null;
				if (mOption != null) {
					handler = mOption.getImageHandler();
				}
				try {
					// Disk lookup happens only while the view still shows this task.
					if (!isCancelled() && getAttachedImageView(index) != null) {
						String name = WXUtil.getFileName(tempUrl);
						String md5Name = WXUtil.getMD5FileName(tempUrl);
						if (android.os.Environment.MEDIA_MOUNTED
								.equals(android.os.Environment
										.getExternalStorageState())) {
							// Tries the plain file name first, then the MD5 name that downloads
							// are saved under.
							String decodeName = name;
							File f = new File(StorageConstant.getFilePath(),
									name);
							if (!f.exists()) {
								decodeName = md5Name;
								f = new File(StorageConstant.getFilePath(), md5Name);
							}
							// Only files over 10240 bytes use the option's decode Options; smaller
							// files decode with default options.
							if (f.length() > 1024 * 10 && mOption != null) {
								reBitmap = decode(tempUrl, decodeName,
										mOption.getDecodeOptions());
							} else {
								reBitmap = decode(tempUrl, decodeName);
							}
							if (reBitmap != null) {
								if (handler != null) {
									// The handler's return value replaces the decoded bitmap.
									reBitmap = handler.setCacheBitmap(tempUrl,
											reBitmap);
								}
								return reBitmap;
							}
						}
					}
					// A cached file can be shown even for an invalid URL; only the network paths
					// below need a valid one.
					if (!URLUtil.isValidUrl(tempUrl)) {
						return null;
					}
					Matcher m = pattern.matcher(tempUrl);
					// For tagged URLs, a POST with redirects turned off is sent. A 302 response's
					// last Location header becomes tempUrl.
					if (m.find()) {
						// Asynchronous tribe icon: resolve the real address from the redirect
						HttpClient httpClient = new DefaultHttpClient();
						HttpParams httpparams = httpClient.getParams();
						httpparams.setParameter("http.connection.timeout", 5000);
						httpparams.setParameter("http.socket.timeout", 5000);
						HttpClientParams.setRedirecting(httpparams, false);
						HttpPost postRequest = null;
						postRequest = new HttpPost(tempUrl);
						HttpResponse response;
						try {
							response = httpClient.execute(postRequest);
							int statusCode = response.getStatusLine()
									.getStatusCode();
							if (HttpStatus.SC_MOVED_TEMPORARILY == statusCode) {
								Header[] headers = response
										.getHeaders("Location");
								if (headers != null && headers.length != 0) {
									tempUrl = headers[headers.length - 1]
											.getValue();
									tribePath = tempUrl;
									isTribe = true;
								}
							}
						} catch (ClientProtocolException e) {
							WxLog.w(TAG, e);
						} catch (IOException e) {
							WxLog.w(TAG, e);
						} catch (OutOfMemoryError e) {
							WxLog.w(TAG, e);
						} catch (Exception e) {
							WxLog.w(TAG, e);
						} finally {
							httpClient.getConnectionManager().shutdown();
						}
						// With no 302 carrying a Location header, the tagged URL is not loaded at
						// all.
						if (!isTribe) {
							return null;
						}
					}
					// Looks on disk for the resolved address, but caches the bitmap under
					// originalUrl so later binds with the tagged URL hit the handler cache.
					if (isTribe) {
						if (!isCancelled() && getAttachedImageView(index) != null) {
							String name = WXUtil.getFileName(tempUrl);
							String md5Name = WXUtil.getMD5FileName(tempUrl);
							if (android.os.Environment.MEDIA_MOUNTED
									.equals(android.os.Environment
											.getExternalStorageState())) {
								String decodeName = name;
								File f = new File(StorageConstant.getFilePath(),
										name);
								if (!f.exists()) {
									decodeName = md5Name;
								}
								reBitmap = decode(tempUrl, decodeName);
								if (reBitmap != null) {
									if (handler != null) {
										reBitmap = handler.setCacheBitmap(originalUrl,
												reBitmap);
									}

									return reBitmap;
								}
							}
						}
					}
					// bitmap is still null on this path; this is the download step.
					if (null == bitmap && !isCancelled()
							&& getAttachedImageView(index) != null) {
						byte[] bmData = null;
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
							bmData = HttpChannel.getInstance()
									.downloadFile(account, tempUrl,
											new IWxCallback() {
												@Override
												public void onSuccess(
														Object... result) {
												}

												@Override
												public void onError(int code,
														String info) {
												}

												@Override
												public void onProgress(int progress) {
													// Runs during the download; publishProgress hands
													// the value to onProgressUpdate on the UI thread.
													currentSize = progress;
													publishProgress(currentSize);
												}
											});
							if (bmData != null && bmData.length > 0) {
								bitmap = decode(tempUrl, bmData);
								if (bitmap != null) {
									// Bytes of the decoded pixels. Example: 200x200 at 4 bytes per
									// pixel gives 800 × 200 = 160000, which is over 100000, so the
									// bitmap is cropped when both cut sizes are positive.
									int size = bitmap.getRowBytes()
											* bitmap.getHeight();
									if (size > 100000) {
										int cutWidth = mOption.getCutWidth();
										int cutHeight = mOption.getCutHeight();
										if (cutWidth > 0 && cutHeight > 0) {
											bitmap = IMImageUtils.getCropBitmap(bitmap, cutWidth, cutHeight);
										}
									}
								}
							}
							if (bitmap != null) {
								// The downloaded bytes, not the cropped bitmap, are saved under
								// the MD5 name, which the disk lookup above checks on later loads.
								IMFileTools.writeFile(StorageConstant.getFilePath(), WXUtil.getMD5FileName(tempUrl), bmData);
								if (handler != null) {
									return handler.setCacheBitmap(tempUrl, bitmap);
								}
								return bitmap;
							}
						}
					}
				} catch (OutOfMemoryError e) {
					WxLog.w(TAG, e);
				} catch (Throwable e) {
					WxLog.w(TAG, e);
				}
			}
			return null;
		}

		public Bitmap decode(String tempUrl, byte[] bitmap) {
				return decode(tempUrl, bitmap, null);
		}

		/**
		 * Buffers under 6144 bytes decode with null Options whatever the caller passed.
		 */
		public Bitmap decode(String tempUrl, byte[] bitmap,Options option){
			Bitmap reBitmap = null;
			if (!TextUtils.isEmpty(tempUrl) && bitmap != null) {
				Options options = option;
				if(bitmap.length < MIN_DECODE_LENGTH){
					options = null;
				}
				reBitmap = IMFileTools.decodeBitmap(bitmap, options);
			}
			return reBitmap;
		}

		public Bitmap decode(String tempUrl, String fileName) {
			return decode(tempUrl,fileName,null);
		}

		/**
		 * Reads the file from the storage directory; its size decides whether the given Options
		 * are used.
		 */
		public Bitmap decode(String tempUrl, String fileName,Options option){
			Bitmap reBitmap = null;
			if (!TextUtils.isEmpty(tempUrl) && !TextUtils.isEmpty(fileName)) {
				String filePath = StorageConstant.getFilePath()+ File.separator+fileName;
				long length = IMFileTools.getFileSize(filePath);
				Options options = option;
				if(length < MIN_DECODE_LENGTH){
					options = null;
				}
				reBitmap = IMFileTools.decodeBitmap(filePath, options);
				if (reBitmap == null) {
					reBitmap = null;
					return reBitmap;
				}
			}
			return reBitmap;
		}

		/**
		 * AsyncTask calls this instead of onPostExecute after cancellation. It releases the slot
		 * if cancelTask has not, and removes the progress indicator.
		 */
		@Override
		protected void onCancelled(Bitmap bitmap) {
			if (isPreCalled && !isCalled) {
				mActiveTaskCount--;
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "onCancelled mActiveTaskCount = " + mActiveTaskCount);
				}
				isCalled = true;
			}
			if (mOption != null) {
				IProgressUpdate update = mOption.getProgressUpdate();
				if (update != null) {
					update.removeProgress(mOption.getPosition());
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The tribe record is updated with the resolved path even when no bitmap is shown.
			if (mTribe != null && isTribe) {
				if (!TextUtils.isEmpty(tribePath)) {
					changeTribe(mTribe, tribePath);
				}
			}
			if (isPreCalled && !isCalled) {
				mActiveTaskCount--;
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "onPostExecute mActiveTaskCount = " + mActiveTaskCount);
				}
				isCalled = true;
			}
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "onPostExecute url = " + data);
			}
			// A cancelled task's result is dropped.
			if (isCancelled()) {
				result = null;
			}
			if (mOption != null) {
				IProgressUpdate update = mOption.getProgressUpdate();
				if (update != null) {
					update.removeProgress(mOption.getPosition());
				}
			}
			// Null once the view shows a different task or a final bitmap.
			ImageView imageView = getAttachedImageView(index);
			if (result != null && imageView != null) {
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "onPostExecute setImage " + data);
				}
				String tagUrl = (String) imageView.getTag();
				// Slot 0 and single views need the tag to equal this task's URL, so a view rebound
				// to another URL is not overwritten.
				if (index > 0 || (!TextUtils.isEmpty(tagUrl)
								&& !TextUtils.isEmpty(data) && tagUrl.equals(data))) {
					setImageBitmap(imageView, result);
				}
			}
		}

		/**
		 * Sets the resolved icon path, clears the formal icon URL, and writes the tribe row for
		 * this user through the tribes content URI.
		 */
		void changeTribe(YWTribe tribe, String path) {
			IXTribeItem item = (IXTribeItem) tribe;
			item.setTribeIcon(path);
			item.setFormalIconUrl(null);
			DataBaseUtils.replaceValue( IMChannel.getApplication()
							.getApplicationContext(),
					TribesConstract.Tribes.CONTENT_URI,
					mUserContext.getLongUserId(),
					item.getContentValues());
		}

		/**
		 * Returns the view only while its drawable at index is the AsyncDrawable that holds this
		 * task.
		 */
		private ImageView getAttachedImageView(int index) {
			ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(
					imageView, index);

			if (this != bitmapWorkerTask) {
				imageView = null;
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "bitmapWorkerTask is null");
				}
			}
			return imageView;
		}

		/**
		 * A custom ISetImage takes over fully; otherwise the bitmap is set and a layout pass is
		 * requested.
		 */
		private void setImageBitmap(ImageView imageView, Bitmap reBitmap) {
			if (mOption != null) {
				ISetImage setImagew = mOption.getSetImage();
				if (setImagew != null) {
					setImagew.setImage(imageView, reBitmap);
					return;
				}
			}
			imageView.setImageBitmap(reBitmap);
			imageView.requestLayout();
		}
	}

	/**
	 * The weak reference keeps a queued request from holding its view in memory.
	 */
	private static class ImageRequest {
		String url;
		WeakReference<ImageView> mImageRef;
		int index;

		ImageRequest(String url, ImageView imageView) {
			this.url = url;
			this.mImageRef = new WeakReference<ImageView>(imageView);
		}
	}

	/**
	 * For a request with index 0, older queued requests for the same view are removed first.
	 * Example: queue [A(v1), B(v2)] plus C(v1) becomes [C, B]. Requests for slots above 0 remove
	 * nothing.
	 */
	private void insertRequestAtFrontOfQueue(ImageRequest request) {
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "insertRequestAtFrontOfQueue" + mRequests.size());
		}
		List<ImageRequest> tempRequest = null;
		int count = 0;
		if (mRequests.isEmpty()) {
			// -1 skips the scan when the queue is empty.
			count = -1;
		} else {
			count = mRequests.size() - 1;
		}
		for (int i = count; i >= 0; i--) {
			ImageRequest temp = mRequests.get(i);
			if (temp.mImageRef != null && request.mImageRef != null) {
				ImageView tempView = temp.mImageRef.get();
				ImageView requestView = request.mImageRef.get();
				if (tempView != null && requestView != null
						&& tempView == requestView && request.index == 0) {
					if (tempRequest == null) {
						tempRequest = new ArrayList<ImageRequest>();
					}
					tempRequest.add(temp);
				}
			}
		}
		if (tempRequest != null && !tempRequest.isEmpty()) {
			for (ImageRequest request2 : tempRequest) {
				mRequests.remove(request2);
				WxLog.d(TAG, "insertRequestAtFrontOfQueue remove" + request2.url);
			}
		}
		mRequests.add(0, request);
		flushRequests();
	}

	/**
	 * Runs until the cap is reached or the queue is empty. A request whose view is gone, or whose
	 * drawable is no longer an AsyncDrawable, is dropped. So is one whose task has left PENDING
	 * without setting data.
	 */
	public synchronized void flushRequests() {
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "flushRequests  " + mRequests.size());
		}

		while (mActiveTaskCount < mMaxTaskCount && !mRequests.isEmpty()) {
			if (mRequests.size() > 0) {
				ImageRequest request = mRequests.remove(0);
				ImageView imageView = request.mImageRef.get();
				BitmapWorkerTask task = getBitmapWorkerTask(
						imageView, request.index);
				if (task != null) {
					String bitmapData = task.data;
					if (TextUtils.isEmpty(bitmapData)) {
						if (task.getStatus() == AsyncTask.Status.PENDING) {
							// One more cache check just before starting; on a hit the request is
							// dropped and the task never runs or counts.
							if (handlerBind(imageView, request.url,
									task.mOption)) {
								continue;
							} else {
								// execute runs onPreExecute on this thread, so mActiveTaskCount
								// rises before the loop checks the cap again.
								task.execute(request.url);
							}
							if (IMChannel.DEBUG) {
								WxLog.d(TAG, request.url);
							}
						}
					} else {
						if (IMChannel.DEBUG) {
							WxLog.d(TAG, "cancelTask");
						}
						// The task for this view has already begun its background work, and
						// reaching it again here cancels it.
						cancelTask(task);
					}
				} else {
					if (IMChannel.DEBUG) {
						WxLog.d(TAG, "task is null");
					}
				}
			}
		}
	}

	/**
	 * Returns true and shows the bitmap when the handler's memory cache has the URL; callers then
	 * skip the placeholder and the queue.
	 */
	private boolean handlerBind(ImageView imageView, String url,
								ImageLoaderOption option) {
		if (option != null) {
			ImageHandler handler = option.getImageHandler();
			if (handler != null) {
				Bitmap bitmap = handler.getCacheBitmap(url);
				if (bitmap != null) {
					ISetImage setImage = option.getSetImage();
					if (setImage != null) {
						setImage.setImage(imageView, bitmap);
					} else {
						imageView.setImageBitmap(bitmap);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Needs a non-null option and tribe, because mTribe is used directly. The placeholder prefers
	 * the cached bitmap of the tribe's current icon, so the old icon stays on screen while the new
	 * address is resolved.
	 */
	public void bindTribeIcon(ImageView ivAvatar, String url,
							  ImageLoaderOption option, YWTribe mTribe) {
		if (ivAvatar == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (option == null) {
			return;
		}
		ivAvatar.setTag(url);
		if (handlerBind(ivAvatar, url, option)) {
			return;
		}
		Bitmap loadingBitmap;
		loadingBitmap = null;
		String tribeurl = mTribe.getTribeIcon();
		if (!TextUtils.isEmpty(tribeurl) && option != null) {
			ImageHandler handler = option.getImageHandler();
			if (handler != null) {
				Bitmap cachedBitmap = handler.getCacheBitmap(tribeurl);
				if (cachedBitmap != null) {
					loadingBitmap = cachedBitmap;
				}
			}
		}
		if (loadingBitmap == null) {
			loadingBitmap = option.getDefaultBitmap();
			if (loadingBitmap == null) {
				int defaultRes = option.getDefaultResource();
				if (defaultRes != 0) {
					loadingBitmap = BitmapFactory.decodeResource(
							mContext.getResources(), defaultRes);
				}
			}
		}
		BitmapWorkerTask task = new BitmapWorkerTask(ivAvatar, option);
		task.mTribe = mTribe;
		AsyncDrawable asyncDrawable = new AsyncDrawable(
				mContext.getResources(), loadingBitmap, task);
		ISetImage setImagew = option.getSetImage();
		if (setImagew != null) {
			setImagew.setDefaultImage(ivAvatar, asyncDrawable, 0);
		} else {
			ivAvatar.setImageDrawable(asyncDrawable);
		}
		ImageRequest request = new ImageRequest(url, ivAvatar);
		insertRequestAtFrontOfQueue(request);
	}
}
