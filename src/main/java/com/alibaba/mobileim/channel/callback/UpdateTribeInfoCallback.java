/*
 * Adapts a tribe-info update reply for a caller's callback. An ImRspTribe with retcode 0 is passed
 * on to the wrapped callback's onSuccess. A nonzero retcode is passed to its onError along with
 * the reply data. Progress reports are dropped.
 */
package com.alibaba.mobileim.channel.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.sdk.tribe.R;
import com.alibaba.wxlib.util.SysUtil;

public class UpdateTribeInfoCallback implements IWxCallback {
	private IWxCallback callback;

	public UpdateTribeInfoCallback(IWxCallback cb) {
		callback = cb;
	}

	@Override
	public void onSuccess(Object... result) {
		// A null or wrongly sized result returns without notifying the wrapped callback, so the
		// caller never hears back.
		if (result == null || result.length != 1)
			return;

		if (result[0] instanceof ImRspTribe) {
			ImRspTribe rspTribe = (ImRspTribe) result[0];
			if (rspTribe.getRetcode() == 0) {
				if (callback != null)
					callback.onSuccess(rspTribe);
			} else {
				if (callback != null)
					callback.onError(rspTribe.getRetcode(), rspTribe.getRspData());
			}
		} else {
			// Any other reply type is reported as code -1, with a localized parse-error message
			// read from the application resources.
			if (callback != null)
				callback.onError(-1, SysUtil.getApplication().getString(R.string.wxsdk_tribe_parse_error));
		}
	}

	@Override
	public void onError(int code, String info) {
		if (callback != null)
			callback.onError(code, info);
	}

	@Override
	public void onProgress(int progress) {

	}
}
