package com.alibaba.mobileim.tribe;

import com.alibaba.openim.core.tribe.R;
import com.alibaba.wxlib.util.SysUtil;

public class TribeErrInfo {
	
	/**
	 * Maps a tribe error code to a localized message. Codes without a case, such as 0, 10 and 15
	 * to 19, return an empty string, so callers must handle "" rather than null.
	 */
	public static String codeToInfo(int code){
		String strRet = "";
		switch (code) {
		case 1:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_tribe_not_exist);
			break;
		case 2:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_user_not_exist);
			break;
		case 3:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_no_privilege);
			break;
		case 4:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_tribe_member_limit);
			break;
		case 5:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_user_tribes_limit);
			break;
		case 6:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_dup_member);
			break;
		case 7:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_black_member);
			break;
		case 8:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_verify_fail);
			break;
		case 9:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_member_not_exist);
			break;
		case 11:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_need_verify);
			break;
		case 12:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_manager_limit);
			break;
		case 13:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_no_allocated_tid);
			break;
		case 14:
			strRet = SysUtil.getApplication().getString(R.string.aliyw_tribe_trb_dup_tribe);
			break;
		case 20:
			strRet = SysUtil.getApplication().getString(R.string.core_tribe_trb_exam_processed);
			break;
		default:
			break;
		}
		return strRet;
	}
	
}
