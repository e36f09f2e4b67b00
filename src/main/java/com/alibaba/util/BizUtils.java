package com.alibaba.util;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

/**
 * Business checks on accounts.
 */
public class BizUtils {

	/**
	 * Switch that shows robot accounts, off unless set.
	 */
	private static final String KEY_SHOW_XW_ROBOT = "show_xw_robot";

	/**
	 * True for a robot account, i.e. a long user id of the cnbotbot domain.
	 */
	public static boolean isXWRobot(String longUserId) {
		return AccountUtils.isCnBotbotUserId(longUserId);
	}

	/**
	 * True when robot accounts are to be shown. Defaults to false.
	 */
	public static boolean isShowXWRobot() {
		return IMPrefsTools.getBooleanPrefs(SysUtil.sApp, KEY_SHOW_XW_ROBOT, false);
	}
}
