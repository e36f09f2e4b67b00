/*
 * Binds a location message row with a fixed 200 by 120 dp map placeholder and an overlay view of
 * the same size that takes the touches. A tap opens the position screen with the message's
 * latitude and longitude, and a long press posts a LongClickEvent. The place name shown comes from
 * the message content.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.ChatImageView;

import de.greenrobot.event.EventBus;

public class GeoChatItem extends BaseChatItem{
	public ChatImageView chatImage;

	public ImageView frontChatImage;

	public TextView positionName;

	public GeoChatItem(View view) {
		super(view);
	}

	@Override
	public void initView() {
		super.initView();
		chatImage = (ChatImageView) itemView.findViewById(R.id.img_msg);
		frontChatImage = (ImageView) itemView.findViewById(R.id.img_msg_front);
		positionName = (TextView) itemView.findViewById(R.id.wave_position_name);
	}

	@Override
	public void bindData(final TalkingMessageModel talkingMessageModel) {
		super.bindData(talkingMessageModel);
		// Existing layout params are resized in place when present, otherwise new ones are made
		// with the same size.
		ViewGroup.LayoutParams params = chatImage.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(DisplayUtil.dipToPixel(200), DisplayUtil.dipToPixel(120));
		} else {
			params.width = DisplayUtil.dipToPixel(200);
			params.height = DisplayUtil.dipToPixel(120);
		}
		// The desired size matches the layout size so the image is scaled for the 200 by 120 dp
		// box.
		chatImage.setDesireSize(params.width, params.height);
		chatImage.setLayoutParams(params);
		chatImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The same bundled map drawable is shown for every location; no map is loaded for the
		// coordinates.
		chatImage.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.wave_image_ditu));
		// The cast requires the overlay's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams paramsfront = (RelativeLayout.LayoutParams) frontChatImage.getLayoutParams();
		if (paramsfront == null) {
			paramsfront = new RelativeLayout.LayoutParams(DisplayUtil.dipToPixel(200), DisplayUtil.dipToPixel(120));
		} else {
			paramsfront.width = DisplayUtil.dipToPixel(200);
			paramsfront.height = DisplayUtil.dipToPixel(120);
		}
		frontChatImage.setLayoutParams(paramsfront);
		frontChatImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
				// Returning true consumes the long press, so no click follows.
				return true;
			}
		});
		positionName.setText(talkingMessageModel.getContent());
		frontChatImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WWNavUtil.goPositionActivity(itemView.getContext(), talkingMessageModel.getMessageModel().getLatitude(), talkingMessageModel.getMessageModel().getLongitude());
			}
		});
	}

}
