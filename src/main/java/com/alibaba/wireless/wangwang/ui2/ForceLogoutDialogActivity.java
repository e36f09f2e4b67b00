/*
 * Shows a prompt after a forced logout that lets the user log in again or close every
 * WWBaseActivity screen, and records the choice in a static flag.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.LoginService;

public class ForceLogoutDialogActivity extends Activity {

	/**
	 * Set to true on cancel and false on confirm; because it is static, other code can read the
	 * last choice after this screen is gone.
	 */
	public static boolean cancleLogin;
	private View mMainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is inflated and wired on a new thread, then set as content through Handler_
		// after 500 ms, so the window shows no content during that interval.
		new Thread(new Runnable() {
			@Override
			public void run() {
                mMainView = getLayoutInflater().inflate(R.layout.ww_force_logout_layout, null);
				mMainView.findViewById(R.id.wave_resend_sure).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onConfirm(v);
					}
				});

				mMainView.findViewById(R.id.wave_resend_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCancle(v);
					}
				});

				Handler_.getInstance().postDelayed(new Runnable() {
					@Override
					public void run() {
						setContentView(mMainView);
					}
				}, 500);
			}
		}).start();
	}

	public void onConfirm(View v) {
		cancleLogin = false;
		// The login call runs on its own thread, started 300 ms later, while this screen finishes
		// at once.
		Handler_.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						LoginService.getInstance().login();
					}
				}).start();
			}
		}, 300);
		finish();
	}

	public void onCancle(View v) {
		cancleLogin = true;
		// Broadcasts FINISH_SELF so every registered WWBaseActivity closes before this dialog
		// does.
		WWBaseActivity.finishWWActivity(this);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		Log.i("ForceLogoutDialog", "finish");
		// Zero animations make the dialog close without a transition.
		overridePendingTransition(0, 0);
	}

}
