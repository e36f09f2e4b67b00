/*
 * Launches the system camera, the image picker and the short-video recorder for a result, and
 * checks external storage before each launch. Each launcher shows a toast or writes a log on
 * failure instead of throwing. startCameraActivity records the temp file path in
 * CURRENT_CAMERA_TEMP_FILE_PATH. safeDeleteCameraTempFile later uses that path to clean up the
 * file when it is still empty.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;

import java.io.File;
import java.util.List;

public class IMMediaTools {

	private static final String TAG = "IMMediaTools";

	/**
	 * Path of the last file handed to the camera; safeDeleteCameraTempFile reads it when its task
	 * is scheduled, not when it runs.
	 */
	public static String CURRENT_CAMERA_TEMP_FILE_PATH = "";

	/**
	 * Runs on the thread pool. It deletes the recorded file and its MediaStore row, matched on the
	 * DATA column, only when the file exists and has length 0. An empty path, a missing file or a
	 * non-empty file is left alone. Any exception is logged.
	 */
	public static void safeDeleteCameraTempFile() {

		final String path = CURRENT_CAMERA_TEMP_FILE_PATH;
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(path)) {
					File f = new File(path);
					if (f.exists() && f.length() <= 0) {
						try {
							//delete file
							f.delete();
							//delete media store entry
							IMChannel.getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									MediaStore.MediaColumns.DATA + "=?",
									new String[] { path });
						} catch (Exception e) {
							WxLog.e(TAG, "safeDeleteCameraTempFile CURRENT_CAMERA_TEMP_FILE_PATH="+path+",e="+e.toString());
						}
					}
				}

			}
		}, true);
	}

	/**
	 * A null temp file shows the start-camera error toast, while an unmounted storage with a file
	 * shows the camera-fail toast. In both cases nothing is launched.
	 */
	public static void startCameraActivity(Activity activity, Fragment fragment, File sdcardTempFile, int requestCode) {
		if (activity == null) {
			return;
		}
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)
				|| sdcardTempFile == null) {
			if (sdcardTempFile == null) {

				IMNotificationUtils.getInstance().showToast(R.string.aliwx_start_camera_error, activity);

			} else {
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_camera_fail, activity);
			}
			return;
		}
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri fileUri;

			if (Build.VERSION.SDK_INT > 23) {
				ContentValues contentValues = new ContentValues( 1 );
				contentValues.put( MediaStore.Images.Media.DATA, sdcardTempFile.getAbsolutePath() );

				fileUri = activity.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

			} else {
				//兼容7.0之前的方式
				fileUri = Uri.fromFile(sdcardTempFile);
			}

			// The path is recorded only once a URI has been built. This lets
			// safeDeleteCameraTempFile remove an empty capture and its MediaStore row later.
			CURRENT_CAMERA_TEMP_FILE_PATH = sdcardTempFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			// With a fragment, the capture is started from its host activity, so the result
			// reaches the activity's onActivityResult and not the fragment's. If the fragment is
			// detached, nothing starts.
			if (fragment != null) {
				if(fragment.getActivity() != null){
					fragment.getActivity().startActivityForResult(intent, requestCode);
				}
			} else if(activity != null){
				activity.startActivityForResult(intent, requestCode);
			}

		} catch (android.content.ActivityNotFoundException anf) {
			WxLog.w("IMMediaTools", "startCameraActivity", anf);
		} catch (IllegalStateException ie){
			WxLog.w("IMMediaTools", "startCameraActivity", ie);
		} catch (IllegalArgumentException iae){
			// Only this failure shows a toast; the other caught exceptions are just logged.
			Toast.makeText(activity, activity.getString(R.string.aliwx_sdcard_not_work), Toast.LENGTH_SHORT).show();
		} catch (NullPointerException npe){
			WxLog.w("IMMediaTools", "startCameraActivity", npe);
		}
	}

	/**
	 * Opens the picker for external images. Unlike the camera launcher, a fragment starts it
	 * itself, so the fragment receives the result. activity must be non-null when fragment is
	 * null. A missing handler or a SecurityException shows the cannot-launch-album toast.
	 */
	public static void startAlbumActivity(Activity activity, Fragment fragment, int requestCode) {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {

			try {

				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				if (fragment != null) {
					fragment.startActivityForResult(intent, requestCode);
				} else {
					activity.startActivityForResult(intent, requestCode);
				}
			} catch (android.content.ActivityNotFoundException anf) {
				WxLog.w("IMMediaTools", "startAlbumActivity", anf);

				IMNotificationUtils.getInstance().showToast(R.string.aliwx_cannot_launch_album, activity);

				return;
			}  catch (SecurityException e) {
				e.printStackTrace();
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_cannot_launch_album, activity);

			}

		} else {

			IMNotificationUtils.getInstance().showToast(R.string.aliwx_insert_sdcard, activity);

		}
	}
	
	/**
	 * Hands every argument unchanged to ShortVideoKitProcesser. It uses the same storage check and
	 * the same toast-on-failure handling as the album launcher.
	 */
	public static void startShortVideoActivity(Activity activity, Fragment fragment, int requestCode, int situationType,
			String quality, int maxTime, int minTime) {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				ShortVideoKitProcesser.showRecordShortVideo(activity, fragment, requestCode, situationType, quality,
						maxTime, minTime);
			} catch (android.content.ActivityNotFoundException anf) {
				WxLog.w(TAG, anf);

				IMNotificationUtils.getInstance().showToast(R.string.aliwx_cannot_launch_video, activity);

				return;
			} catch ( SecurityException e) {
				e.printStackTrace();
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_cannot_launch_video, activity);

			}

		} else {
			IMNotificationUtils.getInstance().showToast(R.string.aliwx_insert_sdcard, activity);

		}
	}

	/**
	 * True when at least one activity resolves the intent; flags 0 means no filtering by match
	 * type.
	 */
	public static boolean hasIntentHandler(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		return list.size() > 0;
	}
}
