package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;

/**
 * Title for a chat with a shop: besides the plain title it can show the shop's logo and an entrance
 * to the shop, or, on a sub-account, the account the chat is held from.
 */
public class AliChattingWinportTitleView extends AliChatTitleView {

    private ImageView logoView;
    private TextView entranceView;
    private TextView changeAccountView;

    public AliChattingWinportTitleView(Context context) {
        super(context);
        logoView = (ImageView) findViewById(R.id.ali_chat_title_logo);
        entranceView = (TextView) findViewById(R.id.ali_chat_title_entrance);
        changeAccountView = (TextView) findViewById(R.id.ali_chat_title_change_account);
    }

    public void setEntranceUrl(final String entranceUrl) {
        entranceView.setVisibility(View.VISIBLE);
        entranceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(getContext()).to(Uri.parse(entranceUrl));
            }
        });
    }

    public void setLogoView(String logoUrl) {
        logoView.setVisibility(View.VISIBLE);
        ServiceManager.get(ImageService.class).bindImage(logoView, logoUrl);
    }

    /**
     * Shows which of the user's accounts (loginId) the chat is held from.
     */
    public void setChangeAccountView(Context context, String loginId) {
        changeAccountView.setVisibility(View.VISIBLE);
        changeAccountView.setText(context.getString(R.string.ali_chat_title_change_account, loginId));
    }
}
