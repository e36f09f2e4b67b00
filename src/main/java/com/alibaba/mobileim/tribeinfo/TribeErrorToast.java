package com.alibaba.mobileim.tribeinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.sdk.android.tribe.R;

public class TribeErrorToast {
	/**
	 * Bound to the main looper so that calls to show from any thread reach the UI thread, which
	 * toasts and dialogs require.
	 */
	private static Handler mUIHandler = new Handler(Looper.getMainLooper());
	/**
	 * Codes not listed here give an empty string. ErrorToast then shows only the op failure text,
	 * or nothing if op is empty too.
	 */
	private static String codeToInfo(Context context, int code) {
		String info = "";
		switch(code) {
			case 1:
				info = context.getString(R.string.tribe_not_exist);
				break;
			case 2:
				info = context.getString(R.string.tribe_user_not_exist);
				break;
			case 3:
				info = context.getString(R.string.tribe_no_permission);
				break;
			case 4:
				info = context.getString(R.string.tribe_member_count_up_limit);
				break;
			case 5:
				info = context.getString(R.string.tribe_join_count_up_limit);
				break;
			case 6:
				info = context.getString(R.string.member_in_tribe);
				break;
			case 7:
				info = context.getString(R.string.tribe_member_add_to_black_list);
				break;
			case 8:
				info = context.getString(R.string.verify_failed);
				break;
			case 9:
				info = context.getString(R.string.member_not_exsit);
				break;
			case 11:
				info = context.getString(R.string.need_verify);
				break;
			case 12:
				info = context.getString(R.string.tribe_manager_count_up_limit);
				break;
			case 13:
				info = context.getString(R.string.tribe_count_up_limit);
				break;
			case 14:
				info = context.getString(R.string.tribe_exist);
				break; 
			case 20:
				info = context.getString(R.string.tribe_operation_processed);
				break;
		}

		return info;
	}

	public static void show(final Context context, final String op, final int code) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				// Code 2 never goes through codeToInfo. It always shows the network toast instead.
				if(code == 2) {
					IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, context);
				} else {
					ErrorToast.show(context, op, codeToInfo(context, code));
				}
			}
		});
	}
	public static void showKickDialog(final Activity context, final String message){
		mUIHandler.post(new Runnable() {
            @Override
            public void run() {
            	// Checked inside the runnable because the activity can finish between post and
            	// run. A dialog cannot be shown on a finished activity.
            	if(context!=null && !context.isFinishing()){
    		    	Dialog alertDialog=new WxAlertDialog.Builder(context).setMessage(message).
                			setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
							
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				// Confirming closes the calling activity as well as the dialog.
            				context.finish(); 
            			}
            		}).create();


    		    	alertDialog.show();
            	}
            }
        });
	}
}
