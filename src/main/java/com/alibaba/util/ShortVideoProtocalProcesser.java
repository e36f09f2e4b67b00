package com.alibaba.util;

import android.graphics.Rect;

import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

/**
 * Protocol conversion of short video messages (subType 3).
 */
public class ShortVideoProtocalProcesser {
	private static final String TAG = "ShortVideoProtocalProcesser";

	/**
	 * Unpacks a P2P short video. The item's data is the video URL (already the content), its url
	 * the cover picture (already the preview URL), playTime the duration and fileSize the size.
	 * The cover URL carries the frame size as width/height query parameters, as image URLs do;
	 * without them width and height are left unset. msgList is not changed.
	 */
	public static void unpackP2PShortVideoMessage(List<MessageItem> msgList, MessageItem message, MsgItem item) {
		Rect rect = OriginalImageRelatedProtocolProcesser.generateImageSize(item.getUrl());
		if (rect.width() > 0 && rect.height() > 0) {
			message.setWidth(rect.width());
			message.setHeight(rect.height());
		}
		WxLog.d(TAG, "unpackP2PShortVideoMessage width=" + rect.width() + ",height=" + rect.height());
	}
}
