/*
 * Base holder for one chat row that finds the shared subviews and binds the parts every message
 * type has: time stamp, avatar, nick name and the resend icon. Subclasses override initView to
 * find their own views and bindData to add theirs, calling the super versions first. Any shared
 * view may be absent from a layout, so every use is null-checked. Loading and failure indicators
 * are toggled by separate show and dismiss calls.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationUtil;
import com.alibaba.wireless.wangwang.ui2.talking.event.ResendClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseChatItem {
	public TextView txtNick;

	public ConverterImageView userImg;

	public TextView timeTV;

	public ImageView iconFail;

	public ProgressBar progressBar;

	protected View itemView;

	protected ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

	/**
	 * Message last bound to this holder; the async profile callback compares against it to drop
	 * results for a message the row no longer shows.
	 */
	private TalkingMessageModel boundModel;

	public BaseChatItem(View view) {
		this.itemView = view;
		// initView runs from the constructor, before a subclass's own field initializers, so
		// fields assigned in an override must not also have initializers.
		initView();
	}

	public void initView() {
		txtNick = (TextView) itemView.findViewById(R.id.txt_name);
		userImg = (ConverterImageView) itemView.findViewById(R.id.wave_user_img);
		timeTV = (TextView) itemView.findViewById(R.id.talking_item_time);
		iconFail = (ImageView) itemView.findViewById(R.id.wave_message_fail);
		progressBar = (ProgressBar) itemView.findViewById(R.id.wave_message_progress);
	}

	public void bindData(final TalkingMessageModel talkingMessageModel) {
		boundModel = talkingMessageModel;
		if (timeTV != null) {
			if (talkingMessageModel.isShowTime()) {
				// The model time is scaled by 1000 before formatting, treating it as seconds.
				timeTV.setText(WXAliUtil.formatDate(talkingMessageModel.getTime() * 1000L));
				timeTV.setVisibility(View.VISIBLE);
			} else {
				timeTV.setVisibility(View.GONE);
			}
		}
		if (userImg != null) {
			if (TextUtils.isEmpty(talkingMessageModel.getHeadUrl())) {
				// no avatar url yet, fetch the author's profile
				List<String> userIdList = new ArrayList<String>();
				userIdList.add(talkingMessageModel.getAuthorId());
				ContactService.getInstance().getUsersProfiles(userIdList, new RangeDataChangeListener<UserModel>() {
					@Override
					public void notifyItemChange(UserModel model) {
						// The row may have been rebound to another message while the profile
						// loaded; then the avatar is left alone.
						if (boundModel != talkingMessageModel) {
							return;
						}
						imageService.bindImage(userImg, model.getHeadPath());
					}

					@Override
					public void notifyRangeChange(List<UserModel> models) {

					}
				});
			} else {
				imageService.bindImage(userImg, talkingMessageModel.getHeadUrl());
			}
			userImg.setConvertor(BitmapConvertorCenter.getConvertCricle());
			// The avatar is tagged with the conversation id of the bound message.
			userImg.setTag(talkingMessageModel.getConversationId());
			userImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click is logged under a different button name for tribe conversations.
					if (ConversationUtil.isTribeConversation(talkingMessageModel.getConversationId())) {
						UTLog.pageButtonClick("TribeTalk_FriendDetail");
					} else {
						UTLog.pageButtonClick("Talk_FriendDetail");
					}

					// Tapping one's own avatar shows a toast instead of opening the detail page.
					if (talkingMessageModel.getMessageModel().getAuthorId().equals(WXAliContext.getPrefixUserId())) {
						ToastUtil.showToast("不能进入自己的详情页面");
					} else {
						WWNavUtil.goFriendDetail(itemView.getContext(), talkingMessageModel.getMessageModel().getAuthorId());
					}
				}
			});
		}
		if (iconFail != null) {
			iconFail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The resend click is posted as an event; the row itself does not resend.
					EventBus.getDefault().post(new ResendClickEvent(talkingMessageModel));
				}
			});
		}
		// When the author id is null the nick view is left as it was.
		if (talkingMessageModel.getAuthorId() != null && txtNick != null) {
			txtNick.setText(WXAliUtil.getName(talkingMessageModel.getAuthorId()));
			txtNick.setVisibility(View.VISIBLE);
		}
	}

	public void showLoading() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void dismissLoading() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void showFail() {
		if (iconFail != null) {
			iconFail.setVisibility(View.VISIBLE);
		}
	}

	public void dismissFail() {
		if (iconFail != null) {
			iconFail.setVisibility(View.GONE);
		}
	}

	public View getView() {
		return itemView;
	}
}
