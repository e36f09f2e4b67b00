package com.alibaba.mobileim.widget.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * This class wraps up completing some arbitrary long running work when loading
 * a bitmap to an ImageView. It handles things like using a memory and disk
 * cache, running the work in a background thread and setting a placeholder
 * image.
 * 
 */
public class ImageWorker {
	public static final String TAG = "ImageWorker";
	public static final String DEFAULT_ENCODE = "UTF-8";
	private static final int mMaxTaskCount = 15;
	private static Pattern pattern = Pattern.compile(".*(&wxasynTag=1)");
	private static int mActiveTaskCount = 0;

	private Context mContext;
	private EgoAccount mEgoAccount;
	/** mHandler : update UI Thread */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	private List<ImageRequest> mRequests = new ArrayList<ImageRequest>();

	/**
	 * Constructor of <code>ImageWorker</code>
	 * 需要传入对应的EgoAccount
	 * @param context
	 * @param egoAccount
	 */
	public ImageWorker(Context context, EgoAccount egoAccount) {
		mContext = context;
		mEgoAccount = egoAccount;
	}

	/**
	 * 加载图片
	 * @param imageView 图像控件
	 * @param data url
	 * @param option
	 */
	public void bind(ImageView imageView, String data, ImageLoaderOption option) {
			loadImage(imageView, data, option, null);
	}

	public void bind(ImageView imageView, String url, ImageLoaderOption option, int index) {
		if (imageView != null && !TextUtils.isEmpty(url)) {
			if (handlerBind(imageView, url, option)) {
				return;
			}

			// 判断是否是有多个图片的View
			if (imageView instanceof IMultiImageView) {
				BitmapWorkerTask task = null;
				Drawable drawable = ((IMultiImageView)imageView).getImageDrawable(index);
				if (drawable != null && drawable instanceof AsyncDrawable) {
					AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
					task = asyncDrawable.getBitmapWorkerTask();
				}
				// 判断task是否跟data匹配
				if (task != null) {
					final String bitmapData = task.data;
					if (bitmapData != null && bitmapData.equals(url)) {
						return;
					}
					cancelTask(task);
				}

				Bitmap bitmap = option.getDefaultBitmap();
				int defaultResId = 0;
				if (bitmap == null) {
					defaultResId = option.getDefaultResource();
					if (defaultResId != 0) {
						bitmap = BitmapFactory.decodeResource(
								mContext.getResources(), defaultResId);
					}
				}
				task = new BitmapWorkerTask(imageView, option);
				task.mIndex = index;
				final AsyncDrawable asyncDrawable = new AsyncDrawable(
						mContext.getResources(), bitmap, task);
				ISetImage iSetImage = option.getSetImage();
				if (iSetImage != null) {
					iSetImage.setDefaultImage(imageView, asyncDrawable,
							defaultResId);
				} else {
					imageView.setImageDrawable(asyncDrawable);
				}
				ImageRequest request = new ImageRequest(url,imageView);
				request.index = index;
				request.task = task;
				insertRequestAtFrontOfQueue(request);
				flushRequests();
				
			} else {
				bind(imageView,url,option);
			}
		}
	}

	/**
	 * Shared path for both public single-image binds. A memory-cache hit is set at once and no
	 * task is made. Otherwise a placeholder AsyncDrawable holding a new task is put on the view,
	 * and the task only runs later, when flushRequests takes its request off the queue.
	 */
	private void loadImage(ImageView imageView, String url, ImageLoaderOption option, YWTribe tribe) {
		if (imageView != null && !TextUtils.isEmpty(url)) {
			if (handlerBind(imageView, url, option)) {
				return;
			}
			
			// A false result means the view already carries a started task for this same url, so
			// nothing new is queued.
			if (cancelPotentialWork(url, imageView)) {
				BitmapWorkerTask task = null;
				Bitmap bitmap = option.getDefaultBitmap();
				if (bitmap == null) {
					int defaultResId = option.getDefaultResource();
					if (defaultResId != 0) {
						bitmap = BitmapFactory.decodeResource(
								mContext.getResources(), defaultResId);
					}
				}
				task = new BitmapWorkerTask(imageView, option);
				task.mTribe = tribe;
				AsyncDrawable asyncDrawable = new AsyncDrawable(
						mContext.getResources(), bitmap, task);
				ISetImage iSetImage = option.getSetImage();
				if (iSetImage != null) {
					iSetImage.setDefaultImage(imageView, asyncDrawable, 0);
				} else {
					imageView.setImageDrawable(asyncDrawable);
				}
				ImageRequest request = new ImageRequest(url,imageView);
				request.task = task;
				insertRequestAtFrontOfQueue(request);
				flushRequests();
			}
		}
	}

	// 异步加载 队列操作
	private class ImageRequest {
		String url;
		ImageView imageView;
		int index = -1;
		BitmapWorkerTask task;
		ImageRequest(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}
	}

	/**
	 * The queue is newest-first. The most recent bind is served before older ones, and each view
	 * (or each slot of a multi-image view) keeps at most one queued request. The scan stops at the
	 * first match because that rule leaves
	 * no second one.
	 */
	private void insertRequestAtFrontOfQueue(ImageRequest request) {
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "insertRequestAtFrontOfQueue  " + mRequests.size());
		}
		
		int startIn = -1;
		if (mRequests.isEmpty()) {
			startIn = -1;
		} else {
			startIn = mRequests.size() - 1;
		}
		for(int i = startIn; i >= 0; i-- ) {
			ImageRequest req = mRequests.get(i);
			//如果看到了相同控件的新请求，则删除旧请求
			if (req.imageView == request.imageView && req.index == request.index) {
				mRequests.remove(req);
				WxLog.d(TAG, "insertRequestAtFrontOfQueue  remove");
				break;
			}
		}
		mRequests.add(0, request);
	};
	
	/**
	 * Starts queued requests until 15 tasks are active across all ImageWorker instances, since the
	 * count is static. It is called again from onPostExecute and onCancelled, so each finishing
	 * task pulls in the next request.
	 */
	public void flushRequests() {
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "flushRequests  " + mRequests.size());
		}
		
		while (mActiveTaskCount < mMaxTaskCount && !mRequests.isEmpty()) {
			int size = mRequests.size();
			if (size > 0) {
				ImageRequest request = mRequests.remove(0);
				// The task is looked up through the view's current drawable (or the slot's, for an
				// indexed request). If the view was rebound, its newer task is the one that runs.
				BitmapWorkerTask task = request.index == -1 ? getBitmapWorkerTask(request.imageView)
						: getBitmapWorkerTask(request.imageView, request.index);
				if (task == null) {
					if (IMChannel.DEBUG) {
						WxLog.d(TAG, "task is null");
					}
					continue;
				} else {
					final String bitmapData = task.data;
					if (bitmapData != null && bitmapData.equals(request.url)) {
						if (IMChannel.DEBUG) {
							WxLog.d(TAG, "cancelTask");
						}
						cancelTask(task);
						continue;
					} else if(task.getStatus() == AsyncTask.Status.PENDING) {
						task.execute(request.url);
						if (IMChannel.DEBUG) {
							WxLog.d(TAG, request.url);
						}
						continue;
					} else {
						// task已不在等待状态, 取消掉该ImageView过去的工作
						cancelTask(task);
					}
				}
			} else {
				break;
			}
		}
	}
	
	/**
	 * Load an image specified by the data parameter into an ImageView. If the
	 * image is found in the memory cache, it is set immediately, otherwise an
	 * {@link AsyncTask} will be created to asynchronously load the bitmap.
	 * 
	 * @param data
	 *            The URL of the image to download.
	 * @param imageView
	 *            The ImageView to bind the downloaded image to.
	 * @param tribe
	 */
	public void bindTribeIcon(ImageView imageView, String data, ImageLoaderOption option, YWTribe tribe, boolean isLazy) {
		loadImage(imageView, data,option, tribe);
	}

	/**
	 * Returns true only when the option's ImageHandler already holds a bitmap for this url and it
	 * has been set on the view. Callers then skip the async path.
	 */
	private boolean handlerBind(ImageView imageView, String data, ImageLoaderOption option) {
		if (option != null) {
			ImageHandler imageHandler = option.getImageHandler();
			if (imageHandler != null) {
				Bitmap bitmap = imageHandler.getCacheBitmap(data);
				if (bitmap != null) {
					ISetImage iSetImage = option.getSetImage();
					if (iSetImage != null) {
						iSetImage.setImage(imageView, bitmap);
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
	 * Returns true if the current download has been canceled or if there was no
	 * download in progress on this image view. Returns false if the download in
	 * progress deals with the same url. The download is not stopped in that
	 * case.
	 */
	public static boolean cancelPotentialWork(String data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final String bitmapData = bitmapWorkerTask.data;
			// A task's data is set only in doInBackground, so a task still waiting in the queue
			// has null data. It is always cancelled and replaced here, even for the same url.
			if (bitmapData == null || !bitmapData.equals(data)) {
				cancelTask(bitmapWorkerTask);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * @param imageView
	 *            Any imageView
	 * @return Retrieve the currently active work task (if any) associated with
	 *         this imageView. null if there is no such task.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * The actual AsyncTask that will asynchronously download the image.
	 */
	private class BitmapWorkerTask extends AsyncTask<String, Integer, Bitmap> {
		private String data;
		private final WeakReference<ImageView> imageViewReference;
		int mIndex = -1;
		ImageLoaderOption mOption;
		boolean isPreCalled = false;
		boolean isCalled = false;
		YWTribe mTribe;

		private int currentSize;
		
		/**
		 * Constructor of <code>BitmapWorkerTask</code>
		 * 
		 * @param imageView
		 *            Any imageView
		 */
		
		public BitmapWorkerTask(ImageView imageView, ImageLoaderOption option) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			mOption = option;
		}

		@Override
		protected void onPreExecute() {
			// mActiveTaskCount is raised here and lowered at most once per task. The lowering
			// happens in whichever of cancelTask, onCancelled or onPostExecute comes first,
			// guarded by isPreCalled and isCalled. A task cancelled before onPreExecute never
			// counted, so it is never subtracted.
			mActiveTaskCount++;
			isPreCalled = true;
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "onPreExecute = " + mActiveTaskCount);
			}

			if (mOption != null && mOption.getProgressUpdate() != null) {
				mOption.getProgressUpdate().createProgress(mOption.getPosition());
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (mOption != null) {
				final IProgressUpdate iProgress = mOption
						.getProgressUpdate();
				if (iProgress != null) {
					iProgress.updateProgress(mOption.getPosition(),
							currentSize);
				}
			}
		}

		/**
		 * Background processing.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			data = params[0];
			String realData = data;
			final ImageView imageView = imageViewReference.get();
			if (imageView == null) {
				return null;
			}

			ImageHandler imageHandler = null;
			if (mOption != null) {
				imageHandler = mOption.getImageHandler();
			}
			try {
				
				if (!isCancelled()) {
					ImageView mImageView = null;
					if (mIndex == -1) {
						mImageView = getAttachedImageView();
					} else {
						mImageView = getAttachedImageView(mIndex);
					}
					if (mImageView != null) {
						// Disk lookup prefers a file named by WXUtil.getFileName when one exists
						// under the storage path, and otherwise uses the MD5 name of the url. It
						// is skipped when external storage is not mounted.
						String fileName = WXUtil.getFileName(realData);
						String cacheName = WXUtil.getMD5FileName(realData);
						// Read file Cache
						String state = Environment.getExternalStorageState();
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							String name = cacheName;
							File file = new File(StorageConstant.getFilePath(),
									fileName);
							if (file.exists()) {
								name = fileName;
							}

							bitmap = decode(realData, name);
							if (bitmap != null) {
								if (imageHandler != null) {
									bitmap = imageHandler.setCacheBitmap(realData,
											bitmap);
								}
								return bitmap;
							}
						}
					}
				}

				if (!URLUtil.isValidUrl(realData)) {
					return null;
				}

				boolean isTribe = false;
				// Urls ending in "&wxasynTag=1" are resolved by a POST with redirects turned off.
				// The last Location header of a 302 or 304 reply becomes the url to download. If
				// no such reply arrives, including on any network error, the task returns null.
				// isTribe records that the url was resolved this way.
				final Matcher matcher0 = pattern.matcher(realData);
				if (matcher0.find()) {
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams httpparams = httpClient.getParams();
					// Both the connect and read timeouts are 5000 ms, so each resolve request can
					// take about 10 s at most before it gives up.
					httpparams.setParameter("http.connection.timeout", 5000);
					httpparams.setParameter("http.socket.timeout", 5000);
					HttpClientParams.setRedirecting(httpparams, false); // 设置不自动重定向。
					HttpPost postRequest = new HttpPost(realData);
					try {
						HttpResponse response = httpClient.execute(postRequest);
						int statusCode = response.getStatusLine()
								.getStatusCode();
						if (HttpStatus.SC_MOVED_TEMPORARILY == statusCode
								|| HttpStatus.SC_NOT_MODIFIED == statusCode) {
							Header[] headers = response.getHeaders("Location");
							if (headers != null && headers.length != 0) {
								String newUrl = headers[headers.length - 1]
										.getValue(); // 这里是跳转到的地址
								realData = newUrl;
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
					if (!isTribe) {
						return null;
					}
				}
				// 处理个人头像302问题
				if (realData.contains("/avatar/getAvatar.do")) {
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams httpparams = httpClient.getParams();
					httpparams.setParameter("http.connection.timeout", 5000);
					httpparams.setParameter("http.socket.timeout", 5000);
					HttpClientParams.setRedirecting(httpparams, false); // 设置不自动重定向。
					HttpGet getRequest = new HttpGet(realData);
					try {
						HttpResponse response = httpClient.execute(getRequest);
						int statusCode = response.getStatusLine()
								.getStatusCode();
						if (HttpStatus.SC_MOVED_TEMPORARILY == statusCode
								|| HttpStatus.SC_NOT_MODIFIED == statusCode) {
							Header[] headers = response.getHeaders("Location");
							if (headers != null && headers.length != 0) {
								String newUrl = headers[headers.length - 1]
										.getValue(); // 这里是跳转到的地址
								realData = newUrl;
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
				}

				if (bitmap == null) {
					if (!isCancelled()) {
						ImageView mImageView = null;
						if (mIndex == -1) {
							mImageView = getAttachedImageView();
						} else {
							mImageView = getAttachedImageView(mIndex);
						}
						if (mImageView != null) {
							String state = Environment
									.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								
									// The download runs only while storage is mounted, since the
									// bytes are written to the file cache afterwards. Progress is
									// kept in currentSize and published to onProgressUpdate, which
									// reports that field.
									byte[] bytes = HttpChannel.getInstance().downloadFile(mEgoAccount, realData,new IWxCallback() {
										
										@Override
										public void onSuccess(Object... arg0) {
											
										}
										
										@Override
										public void onProgress(int currentProgress) {
											currentSize = currentProgress;
											publishProgress(currentSize);
										}
										
										@Override
										public void onError(int code, String info) {
											
										}
									});
									if (bytes != null && bytes.length > 0) {
										bitmap = decode(realData, bytes);
										if (bitmap != null) {

											String filePath = StorageConstant
													.getFilePath();
											String cacheName = WXUtil
													.getMD5FileName(realData);
											// Bytes are stored under the MD5 name of the url after
											// any redirect, not under the url that was bound.
											IMFileTools.writeFile(filePath,
													cacheName, bytes);
											if (imageHandler != null) {
												// setCacheBitmap returns the bitmap to hand to the
												// view, which may differ from the one passed in.
												bitmap = imageHandler.setCacheBitmap(
														realData, bitmap);
												// Only when the icon url came from a redirect is the
												// tribe record updated. The update is posted to the
												// main thread so the database write and item change
												// happen there, with the resolved url and a cleared
												// formal icon url.
												if (mTribe != null && isTribe) {
													final String p = realData;
													final YWTribe t = mTribe;
													mHandler.post(new Runnable() {
																@Override
																public void run() {
																	changeTribe((IXTribeItem) t, p);
																}
													});
												}
											}
											return bitmap;
										}
									}	
							}
						}
					}
				}
			} catch (OutOfMemoryError error) {
				bitmap = null;
			}
			return bitmap;
		}

		@Override
		protected void onCancelled(Bitmap bitmap) {
			if (isPreCalled && !isCalled) {
				mActiveTaskCount--;
				isCalled = true;
			}

			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "onCancelled = "
						+ mActiveTaskCount);
			}
			
			if (mOption != null) {
				final IProgressUpdate iProgress = mOption
						.getProgressUpdate();
				if (iProgress != null) {
					iProgress.removeProgress(mOption.getPosition());
				}
			}
			flushRequests();
		}

		/**
		 * Once the image is processed, associates it to the imageView
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isPreCalled && !isCalled) {
				mActiveTaskCount--;
				isCalled = true;
			}

			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "onPostExecute = "
						+ mActiveTaskCount);
			}
			// A cancelled task still delivers here, but its result is dropped so it never replaces
			// the view's image.
			if (isCancelled()) {
				bitmap = null;
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "onPostExecute is Cancel");
				}
			}

			if (mOption != null) {
				final IProgressUpdate iProgress = mOption
						.getProgressUpdate();
				if (iProgress != null) {
					iProgress.removeProgress(mOption.getPosition());
				}
			}

			ImageView mImageView = null;
			if (mIndex == -1) {
				mImageView = getAttachedImageView();
			} else {
				mImageView = getAttachedImageView(mIndex);
			}

			if (bitmap == null) {
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "onPostExecute setBitmap");
				}
			}
			if (mImageView == null) {
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "onPostExecute setBitmap");
				}
			}

			if (bitmap != null && mImageView != null) {
				setImageBitmap(mImageView, bitmap);
			}
			flushRequests();
		}

		private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
			if (mOption != null) {
				ISetImage iSetImage = mOption.getSetImage();
				if (iSetImage != null) {
					iSetImage.setImage(imageView, bitmap);
					return;
				}
			}
			imageView.setImageBitmap(bitmap);
		}

		/**
		 * Returns the ImageView associated with this task as long as the
		 * ImageView's task still points to this task as well. Returns null
		 * otherwise.
		 */
		private ImageView getAttachedImageView() {
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

			if (this == bitmapWorkerTask) {
				return imageView;
			}
			return null;
		}

		/**
		 * Same check for one slot of an IMultiImageView, chosen by mIndex. mIndex stays -1 for
		 * ordinary single-image views.
		 */
		private ImageView getAttachedImageView(int index) {
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(
					imageView, index);

			if (this == bitmapWorkerTask) {
				return imageView;
			}
			return null;
		}
		
		void changeTribe(IXTribeItem tribe, String url) {
			tribe.setTribeIcon(url);
			tribe.setFormalIconUrl(null);
			DataBaseUtils.replaceValue(IMChannel.getApplication().getApplicationContext(),
					TribesConstract.Tribes.CONTENT_URI, mEgoAccount.getID(),
					tribe.getContentValues());
		}

		/**
		 * Override if necessary
		 */
		public Bitmap decode(String object, String data) {
			Bitmap bitmap = null;
			if (TextUtils.isEmpty(object) || TextUtils.isEmpty(data)) {
				return bitmap;
			}
			// The cache file is looked up as storage path + separator + name. An empty url or name
			// returns null without touching the disk.
			String path = StorageConstant.getFilePath() + File.separator + data;
			bitmap = IMFileTools.decodeBitmap(path);
			if (bitmap == null) {
				bitmap = null;
			}
			return bitmap;
		}

		/**
		 * Override if necessary
		 */
		public Bitmap decode(String object, byte[] data) {
			Bitmap bitmap = null;
			if (TextUtils.isEmpty(object) || data == null) {
				return bitmap;
			}
			bitmap = IMFileTools.decodeBitmap(data);
			return bitmap;
		}
	}

	/**
	 * A custom Drawable that will be attached to the imageView while the work
	 * is in progress. Contains a reference to the actual worker task, so that
	 * it can be stopped if a new binding is required, and makes sure that only
	 * the last started worker task can bind its result.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		/**
		 * Held weakly, so the drawable does not keep a finished task alive. getBitmapWorkerTask
		 * may return null once the task has been collected.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		/**
		 * @return The associated BitmapWorkerTask.
		 */
		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * @param imageView
	 *            Any imageView
	 * @return Retrieve the currently active work task (if any) associated with
	 *         this imageView. null if there is no such task.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView,
			int index) {
		if (imageView != null) {
			final Drawable drawable = ((IMultiImageView)imageView).getImageDrawable(index);
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}
	
	/**
	 * cancel(true) may return false once the task has already completed, but the count is still
	 * settled in both branches. The isCalled flag keeps the later callback from lowering it a
	 * second time.
	 */
	private static void cancelTask(BitmapWorkerTask task) {
		boolean result = task.cancel(true);
		if (result) {
			if (task.isPreCalled && !task.isCalled) {
				mActiveTaskCount--;
				task.isCalled = true;
			}
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "cancel true"
						+ mActiveTaskCount);
			}
		} else {
			if (task.isPreCalled && !task.isCalled) {
				mActiveTaskCount--;
				task.isCalled = true;
			}
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "cancel false"
						+ mActiveTaskCount);
			}
		}
	}
}
