/*
 * Activity that either asks for runtime permissions or sends the user to the overlay-permission
 * settings screen, then finishes. The intent's "permission" extra picks the path. The overlay code
 * opens the system settings page, and its result is routed through onRequestPermissionsResult,
 * which reports to the callback held by RequestPermissionUtil. Any other value requests
 * write-storage and read-phone-state if either is missing. Every result path ends in finish, and
 * onDestroy sets the static isFinish flag.
 */
package com.alibaba.wxlib.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.alibaba.wxlib.log.BaseLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来请求运行时权限（存储、电话状态）以及悬浮窗权限
 */
@TargetApi(Build.VERSION_CODES.M)
public class RequestPermissionActivity extends Activity{

    private static final String TAG = "RequestPermissionActivity";

    private static final int WRITE_STORAGE_CODE = 2;
    private static final int READ_PHONE_STATE_CODE = 3;
    private static final int MANAGER_OVERLAY_CODE = 4;
    private static final int RECORD_AUDIO_CODE = 5;

    /**
     * Request code for the runtime permission dialog; its result is only logged before finishing.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * Set to true on destroy; this class never sets it to false.
     */
    public static boolean isFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, which takes the runtime-permission path.
            int permission = intent.getIntExtra(PERMISSION, 0);
            if (permission == MANAGER_OVERLAY_CODE) {
                requestOverlayPermission();
            } else {
                requestPermission();
            }
        } else {
            requestPermission();
        }

    }

    private static final String PERMISSION = "permission";


    private void requestPermission() {
        // Runtime permissions exist only from API 23. Below that, or when both permissions are
        // already granted, the activity finishes at once with no callback.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            List<String> permissions = new ArrayList<String>();

            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (permissions.size() > 0) {
                String[] permissionArray = permissions.toArray(new String[permissions.size()]);
                // The answer arrives in onRequestPermissionsResult with REQUEST_PERMISSIONS.
                ActivityCompat.requestPermissions(RequestPermissionActivity.this, permissionArray, REQUEST_PERMISSIONS);
            }else {
                finish();
            }
        }else {
            finish();
        }

    }

    private void requestOverlayPermission() {
        // The package: URI opens the settings page for this app only.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, MANAGER_OVERLAY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MANAGER_OVERLAY_CODE) {
            // Settings returns no permission arrays, so empty ones are passed in order to reuse
            // the overlay handling and the finish.
            onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseLog.d(TAG, "onRequestPermissionsResult, requestCode = " + requestCode);
        if (grantResults != null && grantResults.length > 0) {
            BaseLog.d(TAG, "grantResult = " + grantResults[0]);
        }

        if (requestCode == MANAGER_OVERLAY_CODE) {
            // Taking and clearing the callback means it fires at most once.
            IWxCallback callback = RequestPermissionUtil.getAndClearCallback();
            if (callback != null) {
                // Decides from the current overlay state; resultCode is not consulted.
                if (!Settings.canDrawOverlays(this)) {
                    callback.onError(0 , "悬浮窗功能被禁止");
                }else {
                    callback.onSuccess();
                }
            }
        }
        // Finishes for every request code, so the activity never stays open after a result.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish = true;
        BaseLog.d(TAG, "onDestroy");
    }


}
