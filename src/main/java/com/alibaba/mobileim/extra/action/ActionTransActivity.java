/*
 * Invisible relay activity. It starts the intent passed under target_intent for a result, and when
 * that result returns it broadcasts the result code and data intent under ACTION_CALLBACK to this
 * app's package, then finishes.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class ActionTransActivity extends Activity {

    public static final int REQUSET = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is set, as window features require.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Bundle extras = getIntent().getExtras();
        Object targetObject = extras.get("target_intent");
        if ((targetObject != null) && (targetObject instanceof Intent)) {
            Intent targetIntent = (Intent) targetObject;
            this.startActivityForResult(targetIntent, REQUSET);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (requestCode == REQUSET) {
            Intent mIntent = new Intent(ActionConstant.ACTION_CALLBACK);
            // Setting the package keeps the broadcast inside this app, where
            // PipelineActionExecutor's receiver listens for it.
            mIntent.setPackage(getPackageName());
            mIntent.putExtra(ActionConstant.CALLBACK_DATA, data);
            mIntent.putExtra(ActionConstant.CALLBACK_CODE, resultCode);
            sendBroadcast(mIntent);
        }
        finish();
    }
}
