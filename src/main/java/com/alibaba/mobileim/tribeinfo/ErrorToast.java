/*
 * Builds one short toast from an optional operation name and an optional detail text. The
 * operation name gets the localized failure suffix, and the two parts are joined by ", ". When
 * both are empty, no toast is shown.
 */
package com.alibaba.mobileim.tribeinfo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.tribe.R;

public class ErrorToast {
    /**
     * Adds the separator only after existing text, so a detail without an operation shows no
     * leading comma. For example, op "Join" with info "X" gives "Join" plus the fail text, then ",
     * X".
     */
    private static String appendComma(String toastStr) {
        if (!TextUtils.isEmpty(toastStr)) {
            toastStr += ", ";
        }
        return toastStr;
    }
    public static void show(Context context, String op, String info) {
        String toastStr = "";

        if (!TextUtils.isEmpty(op)) {
            toastStr = op + context.getString(R.string.tribe_operation_fail);
        }

        if (!TextUtils.isEmpty(info)) {
            toastStr = appendComma(toastStr);

            toastStr += info;
        }

        if (!TextUtils.isEmpty(toastStr)) {
            Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
        }
    }
}
