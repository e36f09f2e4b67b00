/*
 * Parses a decimal string into an Integer and hands it to TCMPushIO.setDebug; no reply is sent and
 * no login is required.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;

public class SetDebugAction implements Action<Integer> {

    @Override
    public Integer parser(String params) {
        // An empty or null string yields null; non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(params) ? null : Integer.parseInt(params);
    }

    @Override
    public void process(Integer t, ResultReceiver receiver) {
        TCMPushIO.setDebug(t);
    }

    @Override
    public void setContext(Context context) {

    }

	@Override
	public boolean checkLogin() {
		return false;
	}

}
