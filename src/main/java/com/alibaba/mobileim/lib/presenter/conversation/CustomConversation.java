/*
 * Conversation whose id carries a "custom" marker; input status is ignored and its body exposes an
 * identity cut from the id plus the model's extra data fields. The body reads the
 * ConversationModel on every call, so later model updates show through without rebuilding it.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

public class CustomConversation extends Conversation implements ICustomConversation{
	protected CustomConversation(Account wxAccount,
			IConversation.IConversationListListener listener,
			ConversationModel conversationModel, Context context) {
		super(wxAccount, listener, conversationModel, context);
	}

	/**
	 * Intentionally empty: custom conversations send no typing status.
	 */
	@Override
	public void sendInputStatus(WXType.WXInpuState inputStatus) {

	}
	@Override
	public String getConversationId() {
		return mConversationModel.getConversationId();
	}

	@Override
	public YWConversationBody getConversationBody() {
		// A new anonymous body is built on each call; it holds no copies and delegates each getter
		// to mConversationModel.
		return new YWCustomConversationBody() {
			@Override
			public String getIdentity() {
				String cId = mConversationModel.getConversationId();
				// String.replace strips every occurrence, not just a prefix: "custom42" gives
				// "42", and "customAcustom" gives "A".
				String id = cId.replace("custom", "");
				WxLog.d(TAG, "getIdentity: ConversationId = " + cId);
				return id;
			}

			@Override
			public String getExtraData() {
				return mConversationModel.getExtraData();
			}

			@Override
			public int getSubType() {
				return mConversationModel.getConversationSubType();
			}

			@Override
			public String getExtraData1() {
				return mConversationModel.getExtraData1();
			}

			@Override
			public String getExtraData2() {
				return mConversationModel.getExtraData2();
			}
		};
	}

	/**
	 * Log tag for getIdentity.
	 */
	private static final String TAG = "CustomConversation";
}
