// Stand-in for the host photo picker's broadcasts: the picker sends the picked paths through the
// app's LocalBroadcastManager; a PhotoPickedReceiver registered for ACTION_ADD gets them.
package com.alibaba.wireless.photopicker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

public class PhotoPickBroadcastManager {
    public static final String ACTION_ADD = "ACTION_ADD";
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_PATH_LIST = "pathList";
    private static final String EXTRA_IS_ORIGINAL = "isOriginal";

    public static void sendPickedImage(Context context, String path, boolean isOriginal) {
        Intent intent = new Intent(ACTION_ADD);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_IS_ORIGINAL, isOriginal);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPickedImageArray(Context context, ArrayList<String> pathList, boolean isOriginal) {
        Intent intent = new Intent(ACTION_ADD);
        intent.putStringArrayListExtra(EXTRA_PATH_LIST, pathList);
        intent.putExtra(EXTRA_IS_ORIGINAL, isOriginal);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public abstract static class PhotoPickedReceiver extends BroadcastReceiver {

        public abstract void onPickedImage(String path, boolean isoriginal);

        public abstract void onPickedImageArray(ArrayList<String> pathList, boolean isoriginal);

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ACTION_ADD.equals(intent.getAction())) {
                return;
            }
            boolean isOriginal = intent.getBooleanExtra(EXTRA_IS_ORIGINAL, false);
            if (intent.hasExtra(EXTRA_PATH_LIST)) {
                onPickedImageArray(intent.getStringArrayListExtra(EXTRA_PATH_LIST), isOriginal);
            } else if (intent.hasExtra(EXTRA_PATH)) {
                onPickedImage(intent.getStringExtra(EXTRA_PATH), isOriginal);
            }
        }
    }
}
