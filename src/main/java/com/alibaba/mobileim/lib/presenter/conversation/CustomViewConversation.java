/*
 * Conversation for custom view entries; input status is ignored and its body reports a fixed
 * identity when the conversation id has the custom view prefix. The other body getters read the
 * ConversationModel live on each call.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

public class CustomViewConversation extends Conversation implements ICustomConversation{
	protected CustomViewConversation(Account wxAccount,
			IConversation.IConversationListListener listener,
			ConversationModel conversationModel, Context context) {
		super(wxAccount, listener, conversationModel, context);
	}

	/**
	 * Intentionally empty: no typing status is sent for this kind of conversation.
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
		return new YWCustomConversationBody() {
			@Override
			public String getIdentity() {
				// Any id with the prefix maps to the same identity: "custom_view_conversation_7"
				// gives "custom_view_conversation", while any other id gives "".
				boolean b = mConversationModel.getConversationId().startsWith("custom_view_conversation");
				String id = "";
				if (b){
					id = "custom_view_conversation";
				}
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
}
