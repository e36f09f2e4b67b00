/*
 * Shows an alert dialog described by string parameters and returns success at once, before the
 * dialog appears. showdialog reads the texts and action strings, resolves the IM kit for the given
 * user id, and posts the dialog building to the main thread. createAndShowDialog then adds only
 * the parts whose text is non-empty. Each button runs its action string through ActionUtils with
 * the account's context and then dismisses the dialog.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.extra.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.taobao.qui.component.CoAlertDialog;

import java.util.Map;

public class UIWidget {
	
	private static final String TAG = "UIWidget";

	@WANGWANG
	@WANGX
	public ActionResult showdialog(final Context context, final Map<String, String>params) {
		
		// A handler on the main looper lets the dialog be built on the UI thread whatever thread
		// calls showdialog.
		Handler handler = new Handler(Looper.getMainLooper());
		
		ActionResult result = new ActionResult();
		
		final String title = params.get("title");
		final String content = params.get("content");
		final String negativeText = params.get("negtext");
		final String negativeAction = params.get("negaction");
		final String positiveText = params.get("postext");
		final String positiveAction = params.get("posaction");
		final String longUserId = params.get("longuserid");
		
		// The kit is resolved now but only used later, when a button that has an action is tapped.
		final YWIMKit ywimKit = (YWIMKit) YWAPI.getIMKitInstance(longUserId);
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				// A dialog needs a live Activity window, so with any other context, or a finishing
				// activity, nothing is shown, yet the result is still success.
				if((context instanceof Activity) && !((Activity)context).isFinishing()){
					createAndShowDialog(context, title, content, negativeText, negativeAction, positiveText, positiveAction,ywimKit );
				}
			}
		});
		
		// Success means only that the dialog request was posted, not that it was shown or
		// answered.
		result.setSuccess(true);
		return result;
	}

	private void createAndShowDialog(final Context context, String title, String content, final String negativeText,
			final String negativeAction, final String positiveText, final String positiveAction,final YWIMKit ywimKit ) {
		CoAlertDialog.Builder builder = new CoAlertDialog.Builder(context);
		// Title, message and both buttons are optional: a missing or empty string leaves that
		// element out.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			builder.setMessage(content);
		}
		if (!TextUtils.isEmpty(negativeText)) {
			builder.setNegativeButton(negativeText,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!TextUtils.isEmpty(negativeAction)) {

								// Any exception from resolving the account context or running the
								// action is logged, and the dialog is still dismissed below.
								try {
									ActionUtils.callSingleAction(context, negativeAction,
											ywimKit.getIMCore().getWxAccount().getWXContext());
								} catch (Exception e) {
									WxLog.e(TAG, "onNegClick: ", e);
								}
							}
							dialog.dismiss();
						}
					});
		}
		if (!TextUtils.isEmpty(positiveText)) {
			builder.setPositiveButton(positiveText,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!TextUtils.isEmpty(positiveAction)) {
								try {
									// Same handling as the negative button: the action runs first,
									// and a failure is only logged.
									ActionUtils.callSingleAction(context, positiveAction,
											ywimKit.getIMCore().getWxAccount().getWXContext());
								} catch (Exception e) {
									WxLog.e(TAG, "onPosClick: ", e);
								}
							}
 							dialog.dismiss();
						}
					});

		}
		builder.create().show();
	}
}
