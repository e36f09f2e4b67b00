package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the short video kit's recording screen (com.im.IMRecordVideoActivity, present when the
 * kit is in the app; see ShortVideoManager).
 */
public class ShortVideoKitProcesser {

    private static final String RECORD_VIDEO_ACTIVITY = "com.im.IMRecordVideoActivity";

    private static final String EXTRA_SITUATION_TYPE = "situationType";
    private static final String EXTRA_QUALITY = "quality";
    private static final String EXTRA_MAX_TIME = "maxTime";
    private static final String EXTRA_MIN_TIME = "minTime";

    /**
     * Starts the recording for requestCode, through fragment when there is one (it then gets the
     * result). Without the kit the start throws ActivityNotFoundException.
     */
    public static void showRecordShortVideo(Activity activity, Fragment fragment, int requestCode, int situationType,
            String quality, int maxTime, int minTime) {
        Intent intent = new Intent();
        intent.setClassName(activity, RECORD_VIDEO_ACTIVITY);
        intent.putExtra(EXTRA_SITUATION_TYPE, situationType);
        intent.putExtra(EXTRA_QUALITY, quality);
        intent.putExtra(EXTRA_MAX_TIME, maxTime);
        intent.putExtra(EXTRA_MIN_TIME, minTime);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
