/*
 * A platform AlertDialog.Builder under the SDK's own name; it adds nothing to the builder it
 * extends.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's alert dialogs.
 */
public class WxAlertDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
