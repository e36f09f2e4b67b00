/*
 * Renders a template message inside a hybrid web view. bindData parses the message content as a
 * template and always hides the front image. When parsing gives a template, it builds the
 * template's HTML into the web view through HtmlTemplateViewCreator. Link taps inside the template
 * are logged and opened through Nav, and a long press on the web view posts a LongClickEvent. When
 * the content is not a template, the web view is left untouched by this bind.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.mobileim.extra.h5.HtmlTemplateViewCreator;
import com.alibaba.mobileim.extra.template.BaseTemplateMsg;
import com.alibaba.mobileim.extra.template.TemplateMsgParser;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import de.greenrobot.event.EventBus;

/**
 * WebView聊天内容
 *
 */

public class WebChatItem extends BaseChatItem {
    public XBHybridWebView webView;
    public ImageView frontChatImage;

    public WebChatItem(View itemView) {
        super(itemView);
    }

    public void initView() {
        super.initView();

        webView = (XBHybridWebView) itemView.findViewById(R.id.wave_webview);
        frontChatImage = (ImageView) itemView.findViewById(R.id.img_msg_front);
    }

    public void bindData(final TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);

        BaseTemplateMsg templateMsg = TemplateMsgParser.pasreTemplateMsg(talkingMessageModel.getMessageModel().getContent());// 本条消息是否是模板消息
        // Hidden on every bind, whether or not the content is a template.
        frontChatImage.setVisibility(View.GONE);

        if (templateMsg != null) {
            // A new creator is built on each bind, tied to the application context and this item's
            // web view.
            HtmlTemplateViewCreator htmlCreator = new HtmlTemplateViewCreator(AppUtil.getApplication(), webView);
            HtmlTemplateViewCreator.HtmlTemplateParams param = new HtmlTemplateViewCreator.HtmlTemplateParams();
            // The content long-press listener returns false, so it does not consume the press.
            param.setContentLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            // Every URL tapped in the template is logged as "click_message_card" with "url=" plus
            // the URL, then opened through Nav. Returning true tells the web view not to load the
            // URL itself.
            param.setUrlClickCallback(new HtmlTemplateViewCreator.UrlClickCallback() {
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    UTLog.pageButtonClickExt("click_message_card", new String[]{"url=" + url});
                    Nav.from(null).to(Uri.parse(url));
                    return true;
                }
            });
            // Renders the template markup into the web view, keyed by the template id.
            htmlCreator.getView(templateMsg.getTmp(), param, templateMsg.getTmpid());

            // This is attached only for template messages, after the view is built. It posts the
            // same LongClickEvent that text items use.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    /**
                     * 长按效果
                     */
                    EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }
}
