package com.alibaba.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol conversion of file transfer messages (subType 113).
 * The content is JSON: {"fileName":"a.pdf","fileSize":1024,"url":download address}.
 * It is kept as the message content; the size also goes to the message's file size.
 */
public class FileTransferWxSdkProcesser {
	private static final String TAG = "FileTransferWxSdkProcesser";

	/**
	 * Unpacks a P2P file transfer. The item's data is already the message content. msgList is not
	 * changed.
	 */
	public static void unpackP2PFileTransferMessage(List<MessageItem> msgList, MessageItem message, MsgItem item) {
		unpackFileTransferContent(message, message.getContent());
	}

	/**
	 * Unpacks a tribe file transfer from the value of its template element, which is already the
	 * message content. msgs is not changed.
	 */
	public static void unpackTribeFileTransferMessage(List<MessageItem> msgs, MessageItem msgItem, String value) {
		unpackFileTransferContent(msgItem, value);
	}

	/**
	 * Empty or invalid JSON is only logged and leaves the file size as it was.
	 */
	private static void unpackFileTransferContent(MessageItem message, String content) {
		if (TextUtils.isEmpty(content)) {
			WxLog.w(TAG, "file transfer content empty");
			return;
		}
		try {
			JSONObject object = new JSONObject(content);
			if (object.has("fileSize")) {
				message.setFileSize(object.getInt("fileSize"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
	}
}
