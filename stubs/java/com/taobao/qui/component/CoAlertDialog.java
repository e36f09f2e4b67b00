// Stand-in for the UI kit's alert dialog: its Builder is Android's AlertDialog.Builder, which shows the title,
// message, items and buttons it is given and calls their listeners.
package com.taobao.qui.component;

import android.app.AlertDialog;
import android.content.Context;

public class CoAlertDialog {

    private CoAlertDialog() {
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
