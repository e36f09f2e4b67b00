/*
 * Reuses the peer-to-peer message sync for group history and changes only the command: 4099 for a
 * seller account, 4098 otherwise.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class SyncGroupMessageCallback extends SyncP2PMessageCallback{
	private boolean mIsSeller = false;
	public SyncGroupMessageCallback(EgoAccount account, boolean isSeller, int appid, 
			IWxCallback callback, String userId, long startTime, long endTime, int count, 
			String nextKey, boolean needVerify) {
		super(account, appid, callback, userId, startTime, endTime, count, nextKey, needVerify);
		mIsSeller = isSeller;
	}

	@Override
	protected int getCommonCmd() {
		// mIsSeller is fixed at construction, so every request and retry from this object uses the
		// same command.
		return mIsSeller ? 4099
				: 4098;
	}

}
