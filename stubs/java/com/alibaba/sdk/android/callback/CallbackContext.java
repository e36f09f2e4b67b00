// Stand-in for the outside SDK's activity-result relay. No SDK screen waits for a result here, so
// the result is only logged.
package com.alibaba.sdk.android.callback;

import android.content.Intent;
import android.util.Log;

public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("CallbackContext", "onActivityResult " + requestCode + " " + resultCode + ", nothing waits for it");
    }
}
