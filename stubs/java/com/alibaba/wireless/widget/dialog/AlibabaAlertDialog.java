// Stand-in for the host app's alert dialog: a plain AlertDialog.
package com.alibaba.wireless.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AlibabaAlertDialog extends AlertDialog {

    public AlibabaAlertDialog(Context context) {
        super(context);
    }
}
