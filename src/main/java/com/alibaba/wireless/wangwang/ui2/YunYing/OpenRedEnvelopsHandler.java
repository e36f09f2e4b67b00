package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendFunView;

/**
 * Opens the campaign's red-envelope page for a result, under the red-envelope request code, so
 * the envelope made there is sent as one made from the chat's "more" panel. A group chat's page
 * makes a shared envelope and is told how many members share it.
 */
public class OpenRedEnvelopsHandler extends YunYingHandler {
	private final boolean isTribe;
	private final Activity activity;

	public OpenRedEnvelopsHandler(YunYingInfo info, TalkingPresenter presenter, boolean isTribe, Activity activity) {
		super(info, presenter);
		this.isTribe = isTribe;
		this.activity = activity;
	}

	@Override
	public void executor() {
		if (TextUtils.isEmpty(info.getTbUrl())) {
			return;
		}
		String url = info.getTbUrl();
		if (isTribe) {
			url = Uri.parse(url).buildUpon()
					.appendQueryParameter("isSingleCoupon", "false")
					.appendQueryParameter("peopleCount", String.valueOf(presenter.getTribeMemberCount()))
					.build().toString();
		}
		Intent intent = new Intent(SendFunView.ALIWV_ACTION);
		intent.setPackage(AppUtil.getPackageName());
		intent.putExtra("URL", url);
		activity.startActivityForResult(intent, SendFunView.REQUEST_CODE_RED_PACKAGE);
	}
}
