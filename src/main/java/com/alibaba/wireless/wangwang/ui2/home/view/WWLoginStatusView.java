/*
 * Shows the account's login state as an icon and a text: online, logging in or offline. Each state
 * is a fixed pair of drawable and string, set through show, and showInvisibleStatus clears both.
 * The layout is inflated into this view in the constructor, so the two child views exist before
 * any show call.
 */
package com.alibaba.wireless.wangwang.ui2.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

/**
 * The account's login state beside the title: a coloured dot and a word.
 */
public class WWLoginStatusView extends LinearLayout {

    private TextView statusIcon;
    private TextView statusText;

    public WWLoginStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // where findViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.wave_login_status_view, this, true);
        statusIcon = (TextView) findViewById(R.id.login_status_icon);
        statusText = (TextView) findViewById(R.id.login_status_text);
    }

    public void showLoginedStatus() {
        show(R.drawable.wave_login_status_online, R.string.ww_login_status_online);
    }

    public void showLoginingStatus() {
        show(R.drawable.wave_login_status_logining, R.string.ww_login_status_logining);
    }

    public void showLoginFailedStatus() {
        show(R.drawable.wave_login_status_offline, R.string.ww_login_status_offline);
    }

    /**
     * No account: nothing to show.
     */
    public void showInvisibleStatus() {
        // A resource id of 0 removes the background and leaves the icon empty.
        statusIcon.setBackgroundResource(0);
        statusText.setText("");
    }

    private void show(int iconRes, int textRes) {
        statusIcon.setBackgroundResource(iconRes);
        // textRes is a string resource id, so the int form of setText looks the text up.
        statusText.setText(textRes);
    }
}
