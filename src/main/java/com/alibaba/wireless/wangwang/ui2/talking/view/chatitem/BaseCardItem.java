/*
 * Backs a chat card view: keeps its root view, looks up the send button and, on binding, makes
 * that button post an OfferClickEvent carrying the bound message model to the default EventBus.
 * Subclasses override initViews and bindData, calling the base versions to add their own fields.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.OfferClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import de.greenrobot.event.EventBus;

/**
 * 卡片的基类
 */
public class BaseCardItem {
	/**
	 * 卡片发送按钮
	 */
	protected Button cardConfirm;
	
	protected View itemView;
	
	 protected  ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
	 
	 public BaseCardItem(View itemView){
		 this.itemView = itemView;
		 // initViews is overridable and runs inside this constructor, so subclass view lookups
		 // happen during super construction.
		 initViews();
	 }
	
	 public void initViews(){
		 cardConfirm = (Button) itemView.findViewById(R.id.card_send_button);
	 }
	 
	 /**
	  * Each call replaces the button's listener, so the posted event always carries the most
	  * recently bound model.
	  */
	 public void bindData(final TalkingMessageModel talkingMessageModel){
		 // 设置卡片事件
		 cardConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new OfferClickEvent(talkingMessageModel));
				}
		 });
	 }
	 
	 public View getView(){
		 return itemView;
	 };
}
