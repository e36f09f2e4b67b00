package com.alibaba.mobileim.gingko.model.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.util.AccountUtils;

/**
 * A member of one tribe: the uid is the long user id, the nick the one shown in the tribe.
 */
public class WXTribeMember extends TribeMember {

	private long tribeId;

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public String getTribeNick() {
		return getNick();
	}

	/**
	 * The user id without its prefix.
	 */
	public String getUserId() {
		return AccountUtils.getShortUserID(getUid());
	}

	/**
	 * The tribe nick, or the user id when the member has none.
	 */
	public String getShowName() {
		return TextUtils.isEmpty(getNick()) ? getUserId() : getNick();
	}
}
