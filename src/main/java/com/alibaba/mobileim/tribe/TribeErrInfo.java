/*
 * Turns tribe-management result codes from WXConstant.TRIBE_MANAGE_TYPE into user-facing messages
 * taken from the application's string resources.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.openim.core.tribe.R;
import com.alibaba.wxlib.util.SysUtil;

public class TribeErrInfo {
	
	/**
	 * Each message is read through SysUtil.getApplication when the method is called, so it follows
	 * the app's current resources and needs the application to be set. Any code not listed in the
	 * switch, including unrecognized values, falls to default and yields the empty string, which
	 * callers can test before showing a message.
	 */
	public static String codeToInfo(int code){
		String strRet = "";
		switch (code) {
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_TRIBE_NOT_EXIST:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_tribe_not_exist);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_USER_NOT_EXIST:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_user_not_exist);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_NO_PRIVILEGE:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_no_privilege);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_TRIBE_MEMBER_LIMIT:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_tribe_member_limit);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_USER_TRIBES_LIMIT:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_user_tribes_limit);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_DUP_MEMBER:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_dup_member);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_BLACK_MEMBER:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_black_member);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_VERIFY_FAIL:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_verify_fail);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_MEMBER_NOT_EXIST:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_member_not_exist);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_NEED_VERIFY:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_need_verify);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_MANAGER_LIMIT:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_manager_limit);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_NO_ALLOCATED_TID:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_no_allocated_tid);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_DUP_TRIBE:
			// This case alone reads a resource with the aliyw_ prefix; every other case uses a
			// core_tribe_ resource.
			strRet = SysUtil.getApplication().getString(R.string.aliyw_tribe_trb_dup_tribe);
			break;
		case WXConstant.TRIBE_MANAGE_TYPE.TRB_EXAM_PROCESSED:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_exam_processed);
			break;
		default:
			break;
		}
		return strRet;
	}
	
}
