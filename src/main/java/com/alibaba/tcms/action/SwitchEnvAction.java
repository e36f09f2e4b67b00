/*
 * Only in a debug build, and only with a non-null parsed value, this unregisters the default
 * client id and then ends the process. The value is not otherwise read, and no reply is sent.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.wxlib.util.SysUtil;

public class SwitchEnvAction implements Action<Integer> {

    private Context context;

    @Override
    public Integer parser(String params) {
        return TextUtils.isEmpty(params) ? null : Integer.parseInt(params);
    }

    @Override
    public void process(Integer t, ResultReceiver receiver) {
        boolean isDebug = SysUtil.isDebug();
        if (isDebug && t != null) {
            // context comes from setContext, so that must run before process.
            TCMPushIO.getInstance().unRegDefaultClientId(context);
            try {
                // A 300 ms pause precedes System.exit(0); an interruption only cuts the pause
                // short.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            System.exit(0);
        }
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

	@Override
	public boolean checkLogin() {
		return false;
	}

}
