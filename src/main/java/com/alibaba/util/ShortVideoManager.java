/*
 * Checks once whether short video is available by trying to load a recording activity class by
 * name, then caches the answer in static flags for later calls.
 */
package com.alibaba.util;

import com.alibaba.mobileim.channel.util.WxLog;

public class ShortVideoManager {
	private static String TAG = "ShortVideoManager";
	
	public static boolean sShortVideoEnable = false;
	public static boolean isInited = false;
	
	public static boolean isShortVideoEnabled () {
		if ( !isInited ) {

			try {
				// Any Throwable, such as a missing class, counts as disabled.
				Class.forName("com.im.IMRecordVideoActivity");
				sShortVideoEnable = true;
			} catch (Throwable e) {
				WxLog.i(TAG, "IMRecordVideoActivity not found e="+e.getMessage());
				sShortVideoEnable = false;
			}

			isInited = true;
			return sShortVideoEnable;

		} else {

			return sShortVideoEnable;

		}
	}
}
