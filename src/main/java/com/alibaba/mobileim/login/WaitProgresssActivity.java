/*
 * A blank host activity that shows the SDK login screen and, after the member logs in, hands
 * control back to LoginByIM.startLogin.
 */
package com.alibaba.mobileim.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;

/**
 * 登录中转界面，在Activity界面转场显示登录界面
 *
 */
public class WaitProgresssActivity extends Activity {

	/**
	 * Forwards the result to CallbackContext so the login screen's outcome reaches
	 * InternalLoginCallback.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty TextView serves as placeholder content while the login screen is on top.
		setContentView(new TextView(this));
		LoginService service = AlibabaSDK.getService(LoginService.class);
		service.showLogin(this, new InternalLoginCallback());
	}
	
	private class InternalLoginCallback implements LoginCallback {
		public void onSuccess(Session session) {
			// Starts the IM login with this activity and then finishes it; on failure it only
			// finishes, and no web page is opened.
			LoginByIM.getInstance().startLogin(WaitProgresssActivity.this);
			WaitProgresssActivity.this.finish();
		}

		public void onFailure(int code, String message) {
			WaitProgresssActivity.this.finish();
		}
	}
}
