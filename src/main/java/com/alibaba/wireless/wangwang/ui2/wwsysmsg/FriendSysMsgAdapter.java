/*
 * Binds friend-request messages from mContactsData into rows showing a name, the message content
 * and a status button. The button's look depends on the sub type: any value but 16 gives a yellow,
 * clickable accept button, and 16 gives grey "added" text that cannot be clicked. A tap, a long
 * press and a button press each report the row's item view and its bind-time position to the
 * listeners from ItemClickAdapter. Those listeners must be set before rows are touched, because
 * bind calls them without checking.
 */
package com.alibaba.wireless.wangwang.ui2.wwsysmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

/**
 * Friend-request system messages: who asked, their message, and an accept button, greyed once the
 * request is answered (sub type 16).
 */
public class FriendSysMsgAdapter extends ItemClickAdapter<YWMessage> {

	/** The sub type a friend request gets once it has been accepted. */
	private static final int SUBTYPE_REPLIED = 16;

	public FriendSysMsgAdapter(Context context) {
		super(context);
	}

	@Override
	public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the root layout params from the item layout are not
		// applied.
		View itemView = View.inflate(mContext, R.layout.wave_friend_sys_msg_item, null);
		return new FriendSysMsgHolder(itemView);
	}

	@Override
	public void onBindItemViewHolder(AliViewHolder viewHolder, final int position) {
		final FriendSysMsgHolder holder = (FriendSysMsgHolder) viewHolder;
		YWMessage message = mContactsData.get(position);

		holder.mLogo.setImageResource(R.drawable.wave_avatar_online_small);
		// If the message carries no author name, the name is derived from the author's user id.
		if (!TextUtils.isEmpty(message.getAuthorUserName())) {
			holder.mName.setText(message.getAuthorUserName());
		} else {
			holder.mName.setText(WXAliUtil.getName(message.getAuthorUserId()));
		}
		holder.mContent.setText(message.getContent());

		// Every sub type except SUBTYPE_REPLIED counts as unanswered. For example, 16 takes the
		// else branch and any other value shows the accept button.
		if (message.getSubType() != SUBTYPE_REPLIED) {
			holder.mStatusBtn.setBackgroundResource(R.drawable.wave_yellow_button_selector);
			holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.mStatusBtn.setText(mContext.getString(R.string.accept_friend_request));
			holder.mStatusBtn.setClickable(true);
		} else {
			// The background is cleared so an answered request reads as plain grey text, not a
			// button.
			holder.mStatusBtn.setBackgroundDrawable(null);
			holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.color_bbb));
			holder.mStatusBtn.setText(mContext.getString(R.string.Has_Add_Contact_Title_Text));
			holder.mStatusBtn.setClickable(false);
		}

		// The divider is hidden under the last row only.
		holder.mLine.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickListener.onItemClick(holder.itemView, position);
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mOnItemLongClickListener.onItemLongClick(holder.itemView, position);
				// Returning true consumes the long press, so no click fires after it.
				return true;
			}
		});
		holder.mStatusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnItemButtonClickListener.onItemButtonClick(holder.itemView, position);
			}
		});
		// This is set again because setOnClickListener makes the view clickable. Without this
		// line, an answered request's button would accept taps again.
		holder.mStatusBtn.setClickable(message.getSubType() != SUBTYPE_REPLIED);
	}

	private static class FriendSysMsgHolder extends AliViewHolder {
		ImageView mLogo;
		TextView mName;
		TextView mContent;
		Button mStatusBtn;
		View mLine;

		FriendSysMsgHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews(View itemView) {
			mLogo = (ImageView) itemView.findViewById(R.id.logo);
			mName = (TextView) itemView.findViewById(R.id.middle_text);
			mContent = (TextView) itemView.findViewById(R.id.sub_text);
			mStatusBtn = (Button) itemView.findViewById(R.id.button);
			mLine = itemView.findViewById(R.id.line);
		}
	}
}
