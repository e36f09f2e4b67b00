/*
 * Handles an ImRspGetrctlist reply. Each RctMsg is turned into a CloudRecentConversation with a
 * normalized contact id. The callback receives the list of conversations, the reply version, and a
 * map from contact id to its latest parsed message. internalRequest sends nothing, so an instance
 * is only useful as the receiver of that reply.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.contact.IRecentConversation;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetrctlist;
import com.alibaba.mobileim.channel.itf.mimsc.RctMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.util.BizUtils;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestContactCallback extends CloudRequestCallback {
	private static final String TAG = "LatestContactCallback";

	public LatestContactCallback(EgoAccount egoAccount, int appId, IWxCallback callback) {
		super(egoAccount, appId, callback);
	}

	@Override
	protected void internalRequest() {
	}
	

	@Override
	public void onSuccess(Object... obj) {
		// Code 11 marks a reply of the wrong shape; code 255 below marks a nonzero server retcode.
		if (null == obj || obj.length != 1 || !(obj[0] instanceof ImRspGetrctlist)) {
			onError(11, " rsp data error");
			return;
		}
		pareseResult((ImRspGetrctlist) obj[0]);
	}

	private void pareseResult(ImRspGetrctlist rsp) {
		if (rsp.getRetcode() != 0) {
			WxLog.e(TAG, "rsp retcode=" + rsp.getRetcode());
			onError(255, " rsp ret code=" + rsp.getRetcode());// unknow error
			return;
		}
		List<RctMsg> recentContactInfo = rsp.getRctlist();
		List<IRecentConversation> contactList = new ArrayList<IRecentConversation>();
		Map<String, IMsg> msgMap = new HashMap<String, IMsg>();
		CloudRecentConversation conversation;
		for (RctMsg recent : recentContactInfo) {
			String cntId = Base64Util.fetchDecodeLongUserId(recent.getUserId());
			if (cntId.startsWith("cnsubmsg")) {
				continue;
			}
			// Robot accounts are hidden when isShowXWRobot is false; ids starting with "cnsubmsg"
			// above are always skipped.
			if (BizUtils.isXWRobot(cntId) && !BizUtils.isShowXWRobot()) {// robot accounts are hidden unless enabled
				continue;
			}
			if (AccountUtils.isCnTaobaoUserId(cntId)) {
				cntId = AccountUtils.tbIdToHupanId(cntId);
			}
			boolean isTribe = false;
			// The "chntribe" prefix is 8 characters, so "chntribe123" becomes "tribe123". An id
			// that is exactly "chntribe" is left unchanged and not treated as a tribe.
			if (!TextUtils.isEmpty(cntId) && cntId.startsWith("chntribe") && cntId.length() > 8) {// 群，把前面的变成tribe即可
				cntId = "tribe" + cntId.substring(8);
				isTribe = true;
			}
			conversation = new CloudRecentConversation();
			// opflag bit value 2 marks the conversation as top and bit value 1 marks it as
			// deleted; opflag 3 sets both.
			conversation.setTop((recent.getOpflag() & 2) == 2);
			conversation.setTopTime(recent.getOptime());
			conversation.setUserId(cntId);
			conversation.setUnreadCount(recent.getMsgcount());
			conversation.setTribe(isTribe);
			conversation.setUnreadTimeStamp(recent.getTime());
			conversation.setLatestMsgTime(recent.getMsgtime());
			conversation.setDeleted((recent.getOpflag() & 1) == 1);
			// Only exceptions that escape parseMsg drop the conversation. When parseMsg returns
			// null, the conversation is still added with a null message, and the map stores null
			// for that id. A repeated id overwrites the earlier map entry but adds a second list
			// entry.
			try {
				IMsg msg = parseMsg(recent);
				conversation.setMsg(msg);
				msgMap.put(cntId, msg);
				contactList.add(conversation);
			} catch (Exception ex) {
				WxLog.e(TAG, "LatestContactCallback pareseResult e=" + ex.getMessage());
			}
		}
		if (mCallback != null) {
			mCallback.onSuccess(contactList, rsp.getVersion(), msgMap);
		}
	}

	private IMsg parseMsg(RctMsg rctMsg) {
		IMsg msg = null;
		if (TextUtils.isEmpty(rctMsg.getMsg())) {
			WxLog.e(TAG, "parseMsg rctMsg is null");
			return msg;
		}
		try {
			JSONObject msgJson = new JSONObject(rctMsg.getMsg());
			String fromid = "";
			// When both keys are present, "uid" is read second and wins over "fromid".
			if (msgJson.has("fromid")) {
				fromid = Base64Util.fetchDecodeLongUserId(msgJson.getString("fromid"));
			}
			if (msgJson.has("uid")) {
				fromid = Base64Util.fetchDecodeLongUserId(msgJson.getString("uid"));

			}
			if (TextUtils.isEmpty(fromid)) {
				WxLog.e(TAG, "from id is empty");
				return msg;
			}
			// getActor returns an encoded Taobao-form id; it is converted to a hupan id to match
			// the converted sender id.
			List<IMsg> msgs = CloudChatSyncUtil.parseOneCloudMsgContent(msgJson,
					AccountUtils.tbIdToHupanId(getActor()),
					AccountUtils.tbIdToHupanId(fromid));
			if (msgs != null && !msgs.isEmpty()) {
				// Only the first parsed message is kept. The RctMsg extra is attached only when
				// that message is a MessageItem.
				if(msgs.get(0) instanceof MessageItem){
					msg = (MessageItem) msgs.get(0);
					((MessageItem)msg).setMsgExInfo(rctMsg.getExtra());
				}else{
					msg = msgs.get(0);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	@Override
	protected int getCommonCmd() {
		return 4100;
	}
	
}
