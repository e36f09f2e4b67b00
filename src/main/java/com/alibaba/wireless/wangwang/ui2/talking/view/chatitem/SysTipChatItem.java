/*
 * Shows a system tip message in one TextView. Content longer than two characters is split on
 * double quotes and rebuilt without the quotes, with the first quoted piece coloured orange;
 * tapping then posts a DetailClickEvent carrying the message on the default EventBus. Shorter
 * content is shown as is, without a click listener. initView must run first, because bindData
 * writes to the view it looks up.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.DetailClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import de.greenrobot.event.EventBus;

public class SysTipChatItem extends BaseChatItem{
	private TextView textView;
	public SysTipChatItem(View itemView) {
		super(itemView);
	}

	@Override
	public void initView() {
		super.initView();
		textView = (TextView) itemView.findViewById(R.id.talking_item_tip);

	}

	@Override
	public void bindData(final TalkingMessageModel talkingMessageModel) {
		super.bindData(talkingMessageModel);
		if(talkingMessageModel != null){
			String content = talkingMessageModel.getContent();
			// Splitting drops the quotes themselves, so `Order "123" paid` becomes ["Order ",
			// "123", " paid"].
			String[] contents = content.split("\"");
			if(content.length() > 2){
				SpannableStringBuilder ss = new SpannableStringBuilder();
				for (int i = 0; i < contents.length;i ++){
					ss.append(contents[i]);
					// highlight the first quoted section
					if(1 == i){
						// The span runs from the end of piece 0 to the end of piece 1; in the
						// example that is 6 to 9, covering "123".
						ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")), contents[0].length(), ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus.getDefault().post(new DetailClickEvent(talkingMessageModel));
					}
				});
				textView.setText(ss);
			}else{
				textView.setText(content);
			}
		}
	}
}
