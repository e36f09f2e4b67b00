/*
 * Lays out and loads a GIF chat image, reusing the image views inherited from the image chat item.
 * Its binding step hides the front overlay, sizes the image from the message dimensions, loads the
 * message content through the image service and tags the view with its position.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;

public class GifImageChatItem extends ImageChatItem {

    public GifImageChatItem(View itemView) {
        super(itemView);
    }
    private void bindBimtap(int position, Message message, boolean configChatImage,boolean isLeftMessage) {
		frontChatImage.setVisibility(View.GONE);
		if (message != null) {
				// Width and height come from the message; when ImageUtils returns null, the
				// current layout size is kept.
				ImageUtils.ImageWH imageWH = ImageUtils.getImgaeWH(message.getWidth(),message.getHeight());
			if (imageWH != null) {
				ViewGroup.LayoutParams params = chatImage.getLayoutParams();
				// A view with no layout params gets new ones; otherwise the existing params are
				// resized in place.
				if (params == null) {
					params = new ViewGroup.LayoutParams(imageWH.width, imageWH.height);
				} else {
					params.width = imageWH.width;
					params.height = imageWH.height;
				}
				// The desired size is set from the same params, so the loaded image matches the
				// laid-out size.
				chatImage.setDesireSize(params.width, params.height);
				chatImage.setLayoutParams(params);
				if(Global.isDebug()){
					Log.i("onBindItemViewHolder", "params.width " + params.width + " params.height "
							+ params.height);
					Log.i("onBindItemViewHolder","path" +message.getContent());
				}
			}
			// When configChatImage is false, the old drawable is cleared before the new load
			// starts.
			if (!configChatImage) {
				chatImage.setImageDrawable(null);
			}
			if(Global.isDebug()){
				Log.i("ChatImageView", "bindImage");
			}
			imageService.bindImage(chatImage, message.getContent());

			// Messages that are not on the left side lose their click listener.
			if (!isLeftMessage) {
				chatImage.setOnClickListener(null);
			}
			// The position tag lets later handlers find which item this view shows.
			chatImage.setTag(position);
		}

	}

}
