package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;

/**
 * The chat screen's title: the peer's name with an online dot, a label line under it and a button
 * to the peer's detail page.
 */
public class AliChatTitleView extends LinearLayout {

    private TextView titleView;
    private View onlineView;
    private TextView labelView;
    private View detailView;

    public AliChatTitleView(Context context) {
        super(context);
        inflate(context, R.layout.ali_chat_title_view, this);
        titleView = (TextView) findViewById(R.id.ali_chat_title_name);
        onlineView = findViewById(R.id.ali_chat_title_online);
        labelView = (TextView) findViewById(R.id.ali_chat_title_label);
        detailView = findViewById(R.id.ali_chat_title_detail);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDetailViewClickListener(OnClickListener listener) {
        detailView.setOnClickListener(listener);
    }

    /**
     * A label with a url opens it when tapped; without one the label is plain text.
     */
    public void setLabel(String label, final String url) {
        labelView.setText(label);
        if (TextUtils.isEmpty(url)) {
            labelView.setOnClickListener(null);
            labelView.setClickable(false);
        } else {
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(getContext()).to(Uri.parse(url));
                }
            });
        }
    }

    public void setOnlineStatus(boolean online) {
        onlineView.setBackgroundResource(online ? R.drawable.ali_chat_title_online : R.drawable.ali_chat_title_offline);
    }
}
