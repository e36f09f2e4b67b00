package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Gets a wantu token of one kind: from the server (netIO, blocking until the answer) or from the
 * local store (fileIO, HttpTokenManager.WRONG_WEB_TOKEN when there is none).
 */
public interface IHttpWantuTokenGetter {

	void setAccount(EgoAccount account);

	void netIOGetWanTuToken(IWxCallback callback);

	String fileIOGetWanTuToken(EgoAccount account);
}
