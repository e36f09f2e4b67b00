/*
 * Wraps the message-center network calls and keeps one in-memory cache of channel definitions. The
 * cache is filled lazily: getChannelDefineById calls getAllChannelDefines, which reads the local
 * DAO first and falls back to a synchronous remote fetch that also saves what it gets to the DAO.
 * Listing, read-status and delete calls each build a request object and send it through a new
 * AliApiProxy. The write calls are asynchronous and only log failures, while listing blocks and
 * hands its NetResult to a Handler_.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDefineDAO;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterBO {
	/**
	 * Eager singleton built at class load; with the private constructor, instance() is the only
	 * way to reach it and its shared channelList.
	 */
	private static MessageCenterBO instance = new MessageCenterBO();
	/**
	 * Starts empty but becomes null whenever a remote fetch yields no definitions, so readers must
	 * check for both null and empty.
	 */
	private List<ChannelDefine> channelList = new ArrayList<ChannelDefine>();
	private MessageCenterBO(){
		
	}
	public static MessageCenterBO instance(){
		return instance;
	}

	/**
	 * Asynchronous; the GetAllChannelsResponse goes only to the listener and is not stored in
	 * channelList.
	 */
	public void getAllChannelsFromRemote(
			String userId, 
			NetDataListener listener){
		GetAllChannelsRequest inputDO = new GetAllChannelsRequest();
		inputDO.userId = userId;
		AliApiProxy apiProxy = new AliApiProxy();
		apiProxy.asyncApiCall(
				inputDO, 
				GetAllChannelsResponse.class, 
				listener);
	}

	/**
	 * With remote false the DAO copy wins and the network is used only when the DAO gives null or
	 * nothing; with remote true the remote list always replaces the cache. In every branch
	 * channelList is overwritten, possibly with null.
	 */
	public void getAllChannelDefines(boolean remote){

		if(!remote){
			List<ChannelDefine> channelDefineList = ChannelDefineDAO.instance().getAllChannelDefines();
			if(channelDefineList == null || channelDefineList.isEmpty()){
				channelList = getChannelDefineFromRemote();
			}else{
				channelList = channelDefineList;
			}
		}else{
			channelList = getChannelDefineFromRemote();
		}
	}
	
	/**
	 * Returns null when the cache is still empty after one reload or when no id matches. Entries
	 * with a null id are skipped. For example, with cached ids "a" and "b", asking for "b" returns
	 * the second entry and asking for "c" returns null.
	 */
	public ChannelDefine getChannelDefineById(String channelId){
		// Works on a local reference so the loop keeps one list even if channelList is reassigned
		// meanwhile.
		List<ChannelDefine> list = channelList;
		if(list == null || list.isEmpty()){
			Log.d("accs","channelList null");
			// May block on a synchronous network call when the DAO is empty.
			getAllChannelDefines(false);
			list = channelList;
		}
		if(list == null || list.isEmpty()){
			return null;
		}
		for(ChannelDefine channelDefine : list){
			if(channelDefine.getChannelDefineId() != null && channelDefine.getChannelDefineId().equals(channelId)){
				return channelDefine;
			}
		}
		return null;
	}
	
	public void updateChannelDefine(ChannelDefine channelDefine){
		ChannelDefineDAO.instance().updateChannelDefile(channelDefine);
	}

	/**
	 * Nonempty results are saved to the DAO before being returned. A null response or an empty
	 * result gives null rather than an empty list.
	 */
	private List<ChannelDefine> getChannelDefineFromRemote() {
		GetAllChannelDefinesRequest inputDO = new GetAllChannelDefinesRequest();
		AliApiProxy apiProxy = new AliApiProxy();
		NetResult apiResult = apiProxy.syncApiCall(inputDO, GetAllChannelDefinesResponse.class);
		GetAllChannelDefinesResponse response = (GetAllChannelDefinesResponse) apiResult.getData();
		if (response != null) {
			List<ChannelDefine> result = response.getResult();
			if (result != null && !result.isEmpty()) {
				ChannelDefineDAO.instance().save(result);
				return result;
			}
		}
		return null;
	}

	/**
	 * Blocks the calling thread until the response arrives. The NetResult is posted tagged with
	 * what whether or not the call succeeded; with a null handler it is dropped.
	 */
	public void getAllMessagesOfChannel(
			final String userId,
			String channelId,
			int pageNum,
			int pageSize,
			Handler_ handler,
			String what){
		GetAllMessagesOfChannelRequest inputDO = new GetAllMessagesOfChannelRequest();
		inputDO.userId = userId;
		inputDO.channelId = channelId;
		
		inputDO.pageNum = pageNum;
		inputDO.pageSize = pageSize;
		
		AliApiProxy apiProxy = new AliApiProxy();
		NetResult apiResult = apiProxy.syncApiCall(
				inputDO,
				GetAllMessagesOfChannelResponse.class);
		if(handler != null){
			Message msg = handler.obtainMessage();
			msg.obj = apiResult;
			handler.sendMessage(msg,what);
		}
	}
	
	/**
	 * Fire-and-forget: the listener only logs a failure with the user and channel ids and tells
	 * the caller nothing.
	 */
	public void updateMessagesReadStatusOfChannel(
			final String userId,
			final String channelId){
		UpdateMsgsReadStatusOfChannelRequest inputDO = new UpdateMsgsReadStatusOfChannelRequest();
		inputDO.userId = userId;
		inputDO.channelId = channelId;
		
		AliApiProxy apiProxy = new AliApiProxy();
		apiProxy.asyncApiCall(
				inputDO,
				UpdateMsgsReadStatusOfChannelResponse.class,
				new NetDataListener(){
					public void onProgress(String desc, int size, int total) {
					}
					public void onDataArrive(NetResult data) {
						if(!data.isSuccess()){
							Log.e("MessageCenterBO","updateMessagesReadStatusOfChannel failed! userId="
						    + userId + ",channelId=" + channelId
							);
						}
					}
				}
			);
	}
	
	public void removeMessageByIds(
			final String userId,
			List<SystemMessage> messages
			){
		DeleteMessageByIdsRequest inputDO = new DeleteMessageByIdsRequest();
		inputDO.receiver = userId;
		
		// Message ids are sent as a JSON array of strings, so ids 5 and 7 become ["5","7"]; the
		// final list is also reused in the failure log.
		final List<String> ids = new ArrayList<String>();
		for(SystemMessage message : messages){
			ids.add(String.valueOf(message.getMessageId()));
		}
		inputDO.ids = JSON.toJSONString(ids);
		
		AliApiProxy apiProxy = new AliApiProxy();
		apiProxy.asyncApiCall(
				inputDO,
				DeleteMessageByIdsResponse.class,
				new NetDataListener(){
					public void onProgress(String desc, int size, int total) {
					}
					public void onDataArrive(NetResult data) {
						if(!data.isSuccess()){
							Log.e("MessageCenterBO","removeMessageByIds failed! userId="
						    + userId + ",ids=" + JSON.toJSONString(ids)
							);
						}
					}
				}
			);
	}
	
	public void removeMessageByChannelIds(
			final String userId,
			final List<String> channelIds){
		// Null or empty input returns at once without sending any request.
		if(channelIds == null || channelIds.isEmpty()){
			return;
		}
		
		DeleteMessageByChannelIdsRequest inputDO = new DeleteMessageByChannelIdsRequest();
		inputDO.receiver = userId;
		inputDO.channelIds = JSON.toJSONString(channelIds);
		
		AliApiProxy apiProxy = new AliApiProxy();
		apiProxy.asyncApiCall(
				inputDO,
				DeleteMessageByChannelIdsResponse.class,
				new NetDataListener(){
					public void onProgress(String desc, int size, int total) {
					}
					public void onDataArrive(NetResult data) {
						if(!data.isSuccess()){
							Log.e("MessageCenterBO","removeMessageByChannelIds failed! userId="
						    + userId + ",ids=" + JSON.toJSONString(channelIds)
							);
						}
					}
				}
			);
	}
}
