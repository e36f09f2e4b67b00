/*
 * Serializable record of one account's id, online state and main-account flag; newInstance builds
 * one as an online main account.
 */
package com.alibaba.wireless.wangwang.service2;

import java.io.Serializable;

public class AccountStatus implements Serializable {
	public String userId;
	public static int STATUS_ONLINE = 0;
	public static int STATUS_OFFLINE = 1;
	public static int STATUS_NO_LOGIN = 2;
	/**
	 * Takes the value STATUS_ONLINE holds when each object is built.
	 */
	public int onlineStatus = STATUS_ONLINE;
	public boolean isMainAccount;// 当前账号是否是主账号

	public static AccountStatus newInstance(final String userId) {
		AccountStatus status = new AccountStatus();
		status.isMainAccount = true;
		status.userId = userId;
		status.onlineStatus = STATUS_ONLINE;
		return status;
	}
}
