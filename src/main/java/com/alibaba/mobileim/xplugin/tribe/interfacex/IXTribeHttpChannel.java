/*
 * Declares the tribe transport calls; all but uploadChunkTribeImage return nothing and report
 * their outcome only through the IWxCallback they are given.
 */
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;

import java.util.List;

/**
 * Tribe media uploads and tribe message sync over HTTP and the cloud commands.
 */
public interface IXTribeHttpChannel {

	void uploadTribeGif(EgoAccount wxCTX, IImageMsg message, long tid, IWxCallback interpret);

	/**
	 * Has the same parameters as uploadTribeGif, so the call chosen, not the arguments, tells GIF
	 * from image.
	 */
	void uploadTribeImage(EgoAccount wxCTX, IImageMsg message, long tid, IWxCallback interpret);

	/**
	 * Unlike the two uploads, this takes no tribe id beside the message.
	 */
	void forwardTribeImage(EgoAccount wxCTX, IImageMsg msg, IWxCallback callback);

	void syncTribeMessages(EgoAccount egoAccount, long tribeId, long latestTime, long earlierTime, int limit,
			String nextKey, boolean needReadMessage, IWxCallback callback);

	/**
	 * Has the same parameter list as syncTribeMessages.
	 */
	void syncTribeAtMessage(EgoAccount egoAccount, long tribeId, long latestTime, long earlierTime, int limit,
			String nextKey, boolean needReadMessage, IWxCallback callback);

	/**
	 * Takes one time with uid, uuid and flag, rather than the time pair and nextKey of the other
	 * syncs.
	 */
	void syncTribeContextMessage(EgoAccount egoAccount, long tribeId, long time, String uid, long uuid, int limit,
			int flag, boolean needReadMessage, IWxCallback callback);

	/**
	 * Each inner list of tribesinfo holds untyped values, so callers and implementations must
	 * agree on their order.
	 */
	void syncTribeAtMsgUnReadCount(EgoAccount egoAccount, IWxCallback callback, long lastReadTmp,
			List<List<Object>> tribesinfo);

	void syncTribeAtMsgReadUnReadList(EgoAccount egoAccount, IWxCallback callback, long tribeId,
			String timeandUid, String messageids);

	/**
	 * Returns false when the chunk was not sent.
	 */
	boolean uploadChunkTribeImage(EgoAccount wxCTX, IImageMsg msg, long tid, ChunkPosition chunk,
			IWxCallback callback);
}
