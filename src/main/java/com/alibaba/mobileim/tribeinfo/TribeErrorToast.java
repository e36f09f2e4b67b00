/*
 * Turns numeric tribe-management result codes into localized text and hands it to ErrorToast
 * together with the operation name. Code 2 gets its own notification string instead. It also shows
 * a single-button dialog that closes the given activity. Every UI action is posted to one static
 * main-looper Handler, so both entry points can be called from any thread.
 */
package com.alibaba.mobileim.tribeinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.sdk.android.tribe.R;

public class TribeErrorToast {
	/**
	 * Bound to the main looper when the class loads. Runnables posted from background threads
	 * therefore run on the UI thread.
	 */
	private static Handler mUIHandler = new Handler(Looper.getMainLooper());
	/**
	 * Codes without a case return "". ErrorToast then shows only the operation plus the fail text,
	 * or nothing at all if op is also empty.
	 */
	private static String codeToInfo(Context context, int code) {
		String info = "";
		switch(code) {
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_TRIBE_NOT_EXIST:
				info = context.getString(R.string.tribe_not_exist);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_USER_NOT_EXIST:
				info = context.getString(R.string.tribe_user_not_exist);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_NO_PRIVILEGE:
				info = context.getString(R.string.tribe_no_permission);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_TRIBE_MEMBER_LIMIT:
				info = context.getString(R.string.tribe_member_count_up_limit);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_USER_TRIBES_LIMIT:
				info = context.getString(R.string.tribe_join_count_up_limit);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_DUP_MEMBER:
				info = context.getString(R.string.member_in_tribe);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_BLACK_MEMBER:
				info = context.getString(R.string.tribe_member_add_to_black_list);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_VERIFY_FAIL:
				info = context.getString(R.string.verify_failed);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_MEMBER_NOT_EXIST:
				info = context.getString(R.string.member_not_exsit);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_NEED_VERIFY:
				info = context.getString(R.string.need_verify);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_MANAGER_LIMIT:
				info = context.getString(R.string.tribe_manager_count_up_limit);
				break;
			// This literal code maps to the tribe_count_up_limit string.
			case 13:
				info = context.getString(R.string.tribe_count_up_limit);
				break;
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_DUP_TRIBE:
				info = context.getString(R.string.tribe_exist);
				break; 
			case WXConstant.TRIBE_MANAGE_TYPE.TRB_EXAM_PROCESSED:
				info = context.getString(R.string.tribe_operation_processed);
				break;
		}

		return info;
	}

	public static void show(final Context context, final String op, final int code) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				// Code 2 bypasses codeToInfo and shows aliwx_net_null through IMNotificationUtils.
				// In that case the op text is not shown.
				if(code == 2) {
					IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, context);
				} else {
					ErrorToast.show(context, op, codeToInfo(context, code));
				}
			}
		});
	}
	/**
	 * Checks for null and isFinishing when the runnable runs rather than when it is posted,
	 * because the activity may finish in between.
	 */
	public static void showKickDialog(final Activity context, final String message){
		mUIHandler.post(new Runnable() {
            @Override
            public void run() {
            	if(context!=null && !context.isFinishing()){
    		    	// The dialog has only one button, a negative "confirm" button, and pressing it
    		    	// finishes the activity that hosts the dialog.
    		    	Dialog alertDialog=new WxAlertDialog.Builder(context).setMessage(message).
                			setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
							
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				context.finish(); 
            			}
            		}).create();


    		    	alertDialog.show();
            	}
            }
        });
	}
}
