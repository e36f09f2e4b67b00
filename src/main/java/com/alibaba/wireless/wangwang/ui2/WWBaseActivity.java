/*
 * Base for the module's screens. Each instance listens for a local FINISH_SELF broadcast, so a
 * single call can close them all. After setContentView it sets up a shared title bar and, if the
 * layout has one, a no-network banner that follows connectivity changes. The receivers registered
 * in onCreate and initCommonView are unregistered in onDestroy under the same conditions.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class WWBaseActivity extends AlibabaBaseLibActivity {

	/**
	 * Uses the runtime class name, so subclasses log under their own name.
	 */
	public final String TAG = this.getClass().getSimpleName();
	
	public static final String FINISH_SELF = "FINISH_SELF_WWBaseActivity";

	protected AlibabaTitleBarView titleView;

	protected View nonetView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, this.getClass().getSimpleName());
		overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
		IntentFilter intentFilter = new IntentFilter(FINISH_SELF);
		// Stays registered until onDestroy, so even stopped instances finish when the broadcast
		// arrives.
		LocalBroadcastManager.getInstance(this).registerReceiver(mfinishSelfeceiver,intentFilter);
	}
	
	/**
	 * Closes every WWBaseActivity still registered, including the caller if it is one.
	 */
	public static void finishWWActivity(Context context){
		Intent intent = new Intent(FINISH_SELF);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks on each resume because the receiver only reports changes, not the state at
		// resume time.
		checkNetWorkStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initCommonView();
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initCommonView();
	}

	protected String getCommonTitle() {
		return "";
	}

	/**
	 * Both views are optional. A layout without ww_title_bar leaves titleView null, which is why
	 * updateTitle checks it.
	 */
	protected void initCommonView() {
		titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setTitleType(1);
			titleView.setTitle(getCommonTitle());
            titleView.removeMoreModelByTag(1002);
		}

		nonetView = findViewById(R.id.ww_nonet);
		if (nonetView != null) {
			nonetView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					WWBaseActivity.this.startActivity(intent);
				}
			});
			// The system connectivity receiver is registered only when the banner exists, matching
			// the check in onDestroy that unregisters it.
			registerReceiver(mNetCheckReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		}
	}

	private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares against CONNECTIVITY_ACTION, the same action string the filter was built
			// from.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				checkNetWorkStatus();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (nonetView != null) {
			unregisterReceiver(mNetCheckReceiver);
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mfinishSelfeceiver);
	}

	public void updateTitle() {
		if (titleView != null) {
			updateTitle(getCommonTitle());
		}
	}

	public void updateTitle(String title) {
		if (titleView != null) {
			titleView.setTitle(title);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
	}

	private void checkNetWorkStatus() {
		if (nonetView != null) {
			// Shows the banner when PhoneInfo reports no network and hides it otherwise; does
			// nothing on layouts without the banner.
			if (!PhoneInfo.checkNetWork(this)) {
				nonetView.setVisibility(View.VISIBLE);
			} else {
				nonetView.setVisibility(View.GONE);
			}
		}
	}
	
	private BroadcastReceiver mfinishSelfeceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(FINISH_SELF.equals(intent.getAction())){
				finish();
			}
		}
	};
}
