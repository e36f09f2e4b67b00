/*
 * Holds one group member: group id, role, nickname, user id, online status and avatar. transfer
 * builds the member from a channel TribeMember, turning the role name into an int through the
 * nested TribeMemberType enum and converting the uid with WXAliUtil. The WXTribeMember overload
 * reuses that path with the member's own group id. Online status, head path and self description
 * are set only through setters.
 */
package com.alibaba.wireless.wangwang.model;

import android.util.Log;

import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.io.Serializable;

public class TribeUserModel extends WXBaseModel implements Serializable{

    private static final long serialVersionUID = -8460033852893713648L;
	/**
	 * These are the values of onLineStatus, matching the field comment: 0 online, 1 offline, 2
	 * hidden.
	 */
	public static final int ONLINE_STATUS_ON = 0;
	public static final int ONLINE_STATUS_NO = 1;
	public static final int ONLINE_STATUS_HIDDEN = 2;

	/**
     *群ID
     */
	private long tribeId;

	/**
     * 群成员角色，0-host，1-manager，2-normal
     */
	private int tribeRole;

	/**
     * 群成员昵称
     */
	private String tribeNick;

	/**
     * 群成员ID，此ID为HUPAN ID
     */
	private String userId;

	/**
	 * 群成员在线状态 0在线 1离线 2隐身
	 */
	private int onLineStatus;

	/**
	 * 用户头像
	 */
	private String headPath;
	
	private String selfDesc;
	
	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public int getTribeRole() {
		return tribeRole;
	}

	public void setTribeRole(int role) {
		this.tribeRole = role;
	}

	public String getTribeNick() {
		return tribeNick;
	}

	public void setTribeNick(String tribeNick) {
		this.tribeNick = tribeNick;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 *
	 * @param member 群成员
	 * @param tid 群ID
	 * @return TribeUserModel
	 */
	public static TribeUserModel transfer(TribeMember member, long tid) {
		// A null member or a member without a uid yields null, so callers must handle a missing
		// model.
		if (member == null || member.getUid() == null) {
			return null;
		}
		TribeUserModel model = new TribeUserModel();
		model.tribeNick = member.getNick();
		model.tribeRole = TribeMemberType.getValue(member.getRole());
		model.userId = WXAliUtil.TbIdIdTohupan(member.getUid());
		model.tribeId = tid;
		if (Global.isDebug()) {
			Log.i("TribeUserModel", model.userId);
		}
		return model;
	}


	/**
	 * The ordinals are the stored role values (host 0, manager 1, normal 2), so reordering the
	 * constants changes every converted role.
	 */
	public enum TribeMemberType {
		host,
		manager,
		normal;

		/**
		 * Compares names without regard to case, and a null or unknown role falls back to normal.
		 * For example, "Manager" gives 1 and "owner" gives 2.
		 */
		public static int getValue(String type) {
			int result = normal.ordinal();
			for (TribeMemberType member : TribeMemberType.values()) {
				if (member.name().equalsIgnoreCase(type)) {
					result = member.ordinal();
					break;
				}
			}
			return result;
		}
	}


	public int getOnLineStatus() {
		return onLineStatus;
	}

	public void setOnLineStatus(int onLineStatus) {
		this.onLineStatus = onLineStatus;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getSelfDesc() {
		return selfDesc;
	}

	public void setSelfDesc(String selfDesc) {
		this.selfDesc = selfDesc;
	}

	/**
	 * Takes the group id from the member itself rather than from the caller.
	 */
	public static TribeUserModel transfer(WXTribeMember member) {
		return transfer(member, member.getTribeId());
	}


}
