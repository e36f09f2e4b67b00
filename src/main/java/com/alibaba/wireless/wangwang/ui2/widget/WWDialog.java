/*
 * Wraps an Android Dialog built from the resend_dialog_layout, which holds a message text, a
 * confirm button, a cancel button and a close icon. The constructor inflates the views and then
 * wires the close icon and cancel button to dismiss. Callers set the message, confirm text, colour
 * and listener, then call show. The confirm button gets no listener of its own, so until
 * setOnConfirmClickListener is called, tapping it does nothing.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

public class WWDialog {
    private Context context;

    private Dialog dialog;

    private TextView sureBtn; // 确定

    private TextView cancleBtn; // 取消

    private ImageView closeBtn;

    /**
     * initViews must run first, because initDataAndListeners attaches listeners to the buttons it
     * looks up.
     */
    public WWDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    public void setContent(String message) {
        // The message view is looked up on every call rather than kept in a field.
        TextView content = ((TextView) dialog.findViewById(R.id.wave_resend_content));
        content.setText(message);
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.resend_dialog_layout);
        sureBtn = ((TextView) dialog.findViewById(R.id.wave_resend_sure));
        cancleBtn = ((TextView) dialog.findViewById(R.id.wave_resend_cancel));
        closeBtn = ((ImageView) dialog.findViewById(R.id.wave_resend_close));
    }

    public void initDataAndListeners() {
        // Only taps outside the window are ignored; the Dialog's default cancel on the back key is
        // left unchanged.
        dialog.setCanceledOnTouchOutside(false);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The listener replaces any earlier one and does not dismiss the dialog, so it must call
     * dismiss itself if the dialog should close.
     */
    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        sureBtn.setOnClickListener(onConfirmClickListener);
    }

    public void setOnConfirmText(String text) {
        sureBtn.setText(text);
    }

    public void setOnConfirmTextColor(String colorStr) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on an unknown string.
        sureBtn.setTextColor(Color.parseColor(colorStr));
    }

    public void dismissCancelbtn() {
        cancleBtn.setVisibility(View.GONE);
        // The wave_resend_line view is hidden together with the cancel button.
        dialog.findViewById(R.id.wave_resend_line).setVisibility(View.GONE);
    }
}
