package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.util.AppUtil;

public class KeyboardUtil {

    /** Shows the soft keyboard for the focused field when it is hidden, hides it when shown. */
    public static void showOrDismissKeyboard() {
        inputMethodManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void dismissKeyboard(View view) {
        inputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager() {
        return (InputMethodManager) AppUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
