package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.UploadTribeImageJsonInterpret;

/**
 * Reads the answer to the last block of a chunked tribe image upload. The server answers as the
 * tribe media upload does, so it is read the same way: the callback gets the JSON text with the
 * file hash set through setFileHash.
 */
public class JsonChunkUploadCallback extends UploadTribeImageJsonInterpret {

	public JsonChunkUploadCallback(IWxCallback callback) {
		super(callback);
	}
}
