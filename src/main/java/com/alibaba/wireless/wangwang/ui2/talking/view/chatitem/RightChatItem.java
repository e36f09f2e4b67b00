/*
 * Chat item view holder that adds nothing to BaseChatItem; both loading methods are empty.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;

public class RightChatItem extends BaseChatItem{
	public RightChatItem(View itemView) {
		super(itemView);
	}

	@Override
	public void showLoading(){

	}

	public void dissmissLoading(){

	}
}
