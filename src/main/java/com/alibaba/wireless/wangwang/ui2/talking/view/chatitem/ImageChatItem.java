/*
 * Binds a picture message row: it sizes the image and a same-sized overlay from the original width
 * and height, then loads the picture. The URL is the preview URL if set, otherwise the message
 * content. A cached bitmap is shown directly, and on a miss the default bitmap is shown while the
 * image service loads the URL. The overlay takes taps and long presses and posts events for them,
 * and is hidden once a GIF arrives.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.TalkingBitmapCache;
import com.alibaba.wireless.wangwang.ui2.talking.event.ImageClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.ChatImageView;

import de.greenrobot.event.EventBus;

public class ImageChatItem extends BaseChatItem {
	public ChatImageView chatImage;

	public ImageView frontChatImage;

	public ImageChatItem(View view) {
		super(view);
	}

	@Override
	public void initView() {
		super.initView();
		chatImage = (ChatImageView) itemView.findViewById(R.id.img_msg);
		frontChatImage = (ImageView) itemView.findViewById(R.id.img_msg_front);
	}

	@Override
	public void bindData(final TalkingMessageModel talkingMessageModel) {
		super.bindData(talkingMessageModel);

		ViewGroup.LayoutParams params;
		final Message model = talkingMessageModel.getMessageModel();

		ImageUtils.ImageWH wh = ImageUtils.getImgaeWH(model.getWidth(), model.getHeight());
		// With no computed size, the views keep their current layout params and the row long-click
		// listener is not cleared.
		if (wh != null) {
			params = chatImage.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(wh.width, wh.height);
			} else {
				params.width = wh.width;
				params.height = wh.height;
			}
			chatImage.setDesireSize(wh.width, wh.height);
			chatImage.setLayoutParams(params);
			// The row's own long-click listener is cleared so long presses reach only the overlay.
			itemView.setOnLongClickListener(null);
			RelativeLayout.LayoutParams paramsfront = (RelativeLayout.LayoutParams) frontChatImage.getLayoutParams();
			if (paramsfront == null) {
				paramsfront = new RelativeLayout.LayoutParams(wh.width, wh.height);
			} else {
				paramsfront.width = wh.width;
				paramsfront.height = wh.height;
			}
			frontChatImage.setLayoutParams(paramsfront);
		}

		// The overlay may have been hidden by a GIF in an earlier bind of this recycled row, so it
		// is shown again each time.
		frontChatImage.setVisibility(View.VISIBLE);
		String url = getImageViewUrl(model);

		if (Global.isDebug()) {
			Log.i("doSendSucess", "url pre " + url);
		}
		if (!TextUtils.isEmpty(url)) {
			if (TalkingBitmapCache.getInstance().get(url) != null) {
				chatImage.setImageDrawable(new BitmapDrawable(TalkingBitmapCache.getInstance().get(url)));
			} else {
				// The default bitmap shows until loading finishes, and the path is recorded on the
				// view before the scheme is added.
				chatImage.setBitmapUseDefault();
				chatImage.setPath(url);
				// local paths need a file scheme for the image service
				if (!MessageUtil.isHttp(url)) {
					url = "file://" + url;
				}
				if (Global.isDebug()) {
					Log.i("doSendSucess", "url " + url);
				}
				imageService.bindImage(chatImage, url);
			}
		}

		chatImage.setImageCallBack(new ChatImageView.ImageCallBack() {
			@Override
			public void onBitmapCome(ChatImageView view, boolean isgif) {
				// For a GIF the overlay is hidden, so it no longer covers the image.
				if (isgif) {
					frontChatImage.setVisibility(View.GONE);
				}
			}
		});

		frontChatImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new ImageClickEvent(talkingMessageModel));
			}
		});

		frontChatImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
				return true;
			}
		});
	}

	/**
	 * Returns null when the model is null or both the preview URL and content are empty, in which
	 * case nothing is loaded.
	 */
	private String getImageViewUrl(Message model) {
		String url = null;
		if (model != null) {
			if (!TextUtils.isEmpty(model.getImagePreUrl())) {
				url = model.getImagePreUrl();
			} else if (!TextUtils.isEmpty(model.getContent())) {
				url = model.getContent();
			}
		}
		return url;
	}

}
