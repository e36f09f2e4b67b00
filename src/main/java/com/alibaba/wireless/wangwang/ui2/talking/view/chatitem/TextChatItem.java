/*
 * Renders a plain-text chat message. initView finds the text view, and bindData shows the content
 * with smiley spans and attaches click and long-press listeners. A click scans the raw content for
 * web addresses and opens the last one found through Nav, but only if it is http or https. A long
 * press posts a LongClickEvent carrying the message model on the default EventBus.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.util.SmileyParser;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextChatItem extends BaseChatItem {
    public TextView txtMsg;

    public TextChatItem(View itemView) {
        super(itemView);
    }

    public void initView() {
        super.initView();

        txtMsg = (TextView) itemView.findViewById(R.id.txt_msg);
    }

    public void bindData(final TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);

        SpannableStringBuilder buf = new SpannableStringBuilder();
        SmileyParser parser = SmileyParser.getInstance();
        final String content = talkingMessageModel.getContent();
        // Only the displayed text passes through the shared SmileyParser. The click handler below
        // scans the unparsed content string.
        buf.append(parser.addSmileySpans(content));
        txtMsg.setText(buf);

        txtMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pattern = "(((http|ftp|https|file)://)|((?<!((http|ftp|https|file)://))www\\.)).*?(?=(&nbsp;|\\s|　|<br />|$|[<>]))";
                Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(content);
                String findContent = "";
                while (m.find()) {
                    if (m.group().substring(0, 3).equals("www")) {
                        findContent = "http://" + m.group();
                    } else {
                        findContent = m.group();
                    }
                }

                // ftp and file links, and text with no link (findContent stays ""), fall through
                // without navigating.
                if (findContent != null && (findContent.startsWith("http:") || findContent.startsWith("https:"))) {
                    Nav.from(null).to(Uri.parse(findContent));
                }
            }
        });

        txtMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                // Returning true consumes the long press, so no click follows.
                return true;
            }
        });

    }
}
