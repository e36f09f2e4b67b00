/*
 * Holds the banner's four rows in one frame. Every change goes through showOnly, which compares
 * the wanted row by reference against each field: the match turns VISIBLE and the others GONE.
 * Callers attach click handlers to each row through the setters, and choose the row with the show
 * methods or hide.
 */
package com.alibaba.wireless.wangwang.ui2.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.wangwang.R;

/**
 * The yellow banner over the conversation list. It shows at most one of its rows: no network, not
 * logged in, logged in on a PC, or message alerts not working.
 */
public class WWYellowView extends FrameLayout {

    private View noNetView;
    private View noLoginView;
    private View pcLoginView;
    private View msgExceptionView;

    public WWYellowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wave_yellow_view, this, true);
        noNetView = findViewById(R.id.yellow_no_net);
        noLoginView = findViewById(R.id.yellow_no_login);
        pcLoginView = findViewById(R.id.yellow_pc_login);
        msgExceptionView = findViewById(R.id.yellow_msg_exception);
        // Starts hidden, so the banner takes no space until a caller picks a row.
        hide();
    }

    public void setNoNetViewOnclickListener(OnClickListener listener) {
        noNetView.setOnClickListener(listener);
    }

    public void setNoLoginViewOnclickListener(OnClickListener listener) {
        noLoginView.setOnClickListener(listener);
    }

    public void setPcLoginViewOnclickListener(OnClickListener listener) {
        pcLoginView.setOnClickListener(listener);
    }

    public void setMsgExceptionTextOnclickListener(OnClickListener listener) {
        msgExceptionView.setOnClickListener(listener);
    }

    public void showNoNet() {
        showOnly(noNetView);
    }

    public void showNoLogin() {
        showOnly(noLoginView);
    }

    public void showPcLogin() {
        showOnly(pcLoginView);
    }

    public void showMsgException() {
        showOnly(msgExceptionView);
    }

    public void hide() {
        showOnly(null);
    }

    private void showOnly(View row) {
        noNetView.setVisibility(row == noNetView ? VISIBLE : GONE);
        noLoginView.setVisibility(row == noLoginView ? VISIBLE : GONE);
        pcLoginView.setVisibility(row == pcLoginView ? VISIBLE : GONE);
        msgExceptionView.setVisibility(row == msgExceptionView ? VISIBLE : GONE);
        // The frame itself is also hidden when no row is wanted, so an empty banner leaves no
        // blank strip. For example, showPcLogin leaves only pcLoginView and the frame visible.
        setVisibility(row == null ? GONE : VISIBLE);
    }
}
