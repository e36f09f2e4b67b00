/*
 * Starts the host's web-view action for the campaign url from the application context, and does
 * nothing when the url is empty.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

/** Opens the campaign's page in the host's web view. */
public class OpenUrlHandler extends YunYingHandler {

	public OpenUrlHandler(YunYingInfo info, TalkingPresenter presenter) {
		super(info, presenter);
	}

	@Override
	public void executor() {
		if (TextUtils.isEmpty(info.getTbUrl())) {
			return;
		}
		Intent intent = new Intent(TalkingPresenter.ALIWV_ACTION);
		intent.setPackage(AppUtil.getPackageName());
		intent.putExtra("URL", info.getTbUrl());
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppUtil.getApplication().startActivity(intent);
	}
}
