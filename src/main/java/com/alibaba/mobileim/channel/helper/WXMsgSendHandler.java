package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;

/**
 * Holds the types used while an image message is sent.
 */
public class WXMsgSendHandler {

	/**
	 * An image message whose URL, preview URL, resolution type and show type are reworked while it
	 * is sent (see OriginalImageRelatedProtocolProcesser and MessageShowTypeProtocolProcesser).
	 */
	public interface ISendImageMsg extends IMsg, IImageMsg {

		void setContent(String content);

		String getImagePreUrl();

		void setPreviewUrl(String previewUrl);

		void setSendImageResolutionType(YWEnum.SendImageResolutionType sendImageResolutionType);
	}
}
