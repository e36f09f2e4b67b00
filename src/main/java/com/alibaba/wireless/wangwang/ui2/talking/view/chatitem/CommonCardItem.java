/*
 * Shows a generic card message: besides the base send button, it finds image, title and content
 * views and fills the title and content from the message's common card model.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.CommomCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * 通用类型卡片消息
 *
 */
public class CommonCardItem extends BaseCardItem {

	/**
	 * 卡片图片展示
	 */
	public AlibabaImageView imageView;
	/**
	 * 卡片标题
	 */
	public TextView titleTV;
	/**
	 * 卡片内容
	 */
	public TextView contentTV;
	
	public CommonCardItem(View itemView) {
		super(itemView);
	}
	
	/**
	 * Calling super first also finds the send button; this runs from the base constructor.
	 */
	public void initViews(){
		super.initViews();
		imageView = (AlibabaImageView) itemView.findViewById(R.id.card_image);
		titleTV = (TextView) itemView.findViewById(R.id.card_title);
		contentTV = (TextView) itemView.findViewById(R.id.card_content);
	};

	/**
	 * The base call wires the send click before the text fields are filled.
	 */
	public void bindData(TalkingMessageModel talkingMessageModel) {
		super.bindData(talkingMessageModel);
		// 设置卡片标题，内容
		CommomCardModel memberModel = talkingMessageModel.getCommonModel();
		titleTV.setText(memberModel.getTitle());
		contentTV.setText(memberModel.getContent());
	}
	
}
