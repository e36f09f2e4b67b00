/*
 * Receives push broadcasts, records a monitoring phase for each arrival and, for the "onMessage"
 * command, parses the JSON payload into a map and processes it on a thread pool. Processing first
 * refreshes the cached channel name and icon when the push brings new values. It then builds a
 * SystemMessage from the nested "channelMsg", stamps it with the channel fields and a modification
 * time chosen by the channel's store type, and hands it to the push dispatcher. Accepted messages
 * are added to conversations and announced through Handler_. Parse and dispatch failures are
 * reported on the same DPath with finishPhaseError.
 */
package com.alibaba.wireless.wangwang.sysmsg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.sysmsg.enums.ChannelStoreTypeEnum;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.monitor.MsgMonitor;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.support.MessageDispatcher;
import com.alibaba.wireless.wangwang.sysmsg.util.TypeUtil;

import java.util.HashMap;
import java.util.Map;

public class AgooPushMessageReciever extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context,final  Intent intent) {
		// Declared outside the try so the outer catch can report against it; it stays null if
		// getDPath itself throws.
		DPath path = null;
		try{
			path = MsgMonitor.getDPath("push");
			HashMap<String,String> p = new HashMap<String,String>();
			p.put("init"," msg arrive");
			p.put("msg content", intent.getStringExtra("message"));
			MsgMonitor.finishPhase(path,"message_arrive",p);
			if (TextUtils.equals(intent.getStringExtra("command"), "onMessage")) {
				String message = intent.getStringExtra("message");
				Map<String, Object> agooMobileMessage = null;
				// If parsing fails, agooMobileMessage stays null, yet the task is still scheduled;
				// processMessage then returns at its null check.
				try{
					agooMobileMessage = JSON.parseObject(message, Map.class);
				}catch(Exception e){
					MsgMonitor.finishPhaseError(path,
							"message_occur_fail", 
							MsgMonitor.getErrorPro("parse AgooMobileMessage error",e));
				}
			    final  Map<String, Object> finalAgooMobileMessage = agooMobileMessage;
			    final DPath finalPath = path;
				// Processing runs off onReceive because it can reach getChannelDefineById, which
				// may make a synchronous network call.
				AliThreadPool.runNow(new Runnable(){
					public void run() {
						processMessage(context,finalAgooMobileMessage,finalPath);
					}
				});
			}
		}catch(Exception e){
           MsgMonitor.finishPhaseError(path, 
        		   "message_occur_fail",
        		   MsgMonitor.getErrorPro("msg arrive error",e)); 
		}
	}

	private void processMessage(
			final Context context, 
			final Map<String, Object> agooMobileMessage,DPath path){
		// Nothing is recorded here, so a parse failure ends the DPath with only the earlier parse
		// error.
		if (agooMobileMessage == null) {
			return;
		}
		// Runs before dispatch so the dispatched message sees the refreshed channel definition.
		updateChannel(agooMobileMessage);
		dispatchMessage(agooMobileMessage,path);
	}

	/**
	 * Acts only when the channel is known and both name and icon URL are present. A change in
	 * either one rewrites both and persists them. For example, cached "A"/"x" with push "B"/"x"
	 * sets both fields and calls updateChannelDefine.
	 */
	private void updateChannel(
			final Map<String, Object> agooMobileMessage) {
		final String channelId = (String) agooMobileMessage.get("channelDefineId");
		String channelName = (String) agooMobileMessage.get("channelName");
		String channelIconUrl = (String) agooMobileMessage.get("channelIconUrl");

		ChannelDefine channel = MessageCenterBO.instance().getChannelDefineById(channelId);
		if (channel != null && channelName != null && channelIconUrl != null) {
			boolean updated = false;
			if (!channelName.equals(channel.getChannelDefineName())
					|| !channelIconUrl.equals(channel.getChannelIconUrl())) {
				updated = true;
				channel.setChannelDefineName(channelName);
				channel.setChannelIconUrl(channelIconUrl);
			}
			if (updated) {
				MessageCenterBO.instance().updateChannelDefine(channel);
			}
		}
	}
	
	private void dispatchMessage(final Map<String, Object> agooMobileMessage,DPath path) {
		final String channelId = (String) agooMobileMessage.get("channelDefineId");
		final String channelIconUrl = (String) agooMobileMessage.get("channelIconUrl");
		final String channelName = (String) agooMobileMessage.get("channelName");
		// The nested value is turned back into JSON text with toString so it can be parsed as a
		// SystemMessage.
		Object channelMsg = agooMobileMessage.get("channelMsg");
		if(channelMsg != null){
			HashMap<String,String> p = new HashMap<String,String>();
			p.put("channelId", channelId);
			p.put("channelIconUrl", channelIconUrl);
			p.put("channelName", channelName);
			p.put("channelMsg", channelMsg.toString());
			MsgMonitor.finishPhase(path, "message_dispatch", p);
			// Stays null only if parseObject throws or returns null. An exception thrown after it
			// returns leaves message set, so dispatch still goes ahead.
			SystemMessage message = null;
			try {
				message = JSON.parseObject(channelMsg.toString(), SystemMessage.class);
				message.setChannelId(channelId);
				message.setNotifyIconUrl(channelIconUrl);
				message.setChannelName(channelName);
				ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(message.getChannelId());
				// PERSIST channels get milliseconds and NONE channels get seconds, so 12,345,678
				// ms becomes 12,345. If both checks match, the NONE branch runs last and its value
				// stays.
				if (channelDefine != null && TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), channelDefine.getStoreType())) {
					message.setTimeModified(System.currentTimeMillis());
				}
				if (channelDefine != null && TypeUtil.isContainType(ChannelStoreTypeEnum.NONE.toString(), channelDefine.getStoreType())) {
					message.setTimeModified(System.currentTimeMillis() / 1000);
				}
			}catch(Exception e){
				MsgMonitor.finishPhaseError(
						path, 
						"message_occur_fail", 
						MsgMonitor.getErrorPro("dispatchMessage message parse error",e));
			}
			if (message != null) {
				final MessageContext messageContext = new MessageContext(message);
				messageContext.setPath(path);
				// Only a true result leads to adding the conversation and notifying. The end phase
				// and success below are recorded either way.
				final boolean dispatch = MessageDispatcher.pushMessageDispatchInstance().dispatch(messageContext);
				if(dispatch){
					final SystemMessage finalMessage = message;
					// The conversation is added before notifyMessageArrived fires, so listeners
					// can find it.
					Handler_.getInstance().post(new Runnable(){
						public void run() {
							WWServiceManager.getConversationService().addAgooConversation(finalMessage);
							MessageDispatcher.pushMessageDispatchInstance().notifyMessageArrived(messageContext);
						}
					});
				}
				// Reuses the channel fields map from the dispatch phase.
				MsgMonitor.finishPhase(
						path, 
						"message_dispatch_end", p);
				MsgMonitor.finishPhaseSuccess(path);
				
			}else{
				HashMap<String,String> p1 = new HashMap<String,String>();
				p1.put("error", "channelMsg after parse null");
				MsgMonitor.finishPhaseError(path, 
						"message_occur_fail", p1);
			}
		}else{
			HashMap<String,String> p = new HashMap<String,String>();
			p.put("error", "channelMsg null");
			MsgMonitor.finishPhaseError(path, 
					"message_occur_fail", p);
		}
	}
}
