/*
 * Forwards one DeviceToken from a parsed CallTcmsParam to TCMPushIO.updateDeviceToken. The
 * TCMResult of that call is sent back as the data string with result code 0. An empty appKey is
 * rejected with result code -1 and a parameter-error TCMResult.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.DeviceToken;
import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;

import java.util.ArrayList;
import java.util.List;

public class UpdateDeviceTokenAction implements Action<CallTcmsParam> {

    @Override
    public void setContext(Context context) {
    }

    @Override
    public CallTcmsParam parser(String param) {
        return CallTcmsParam.parse(param);
    }

    @Override
    public void process(CallTcmsParam callTcmsParam, ResultReceiver receiver) {
        if (TextUtils.isEmpty(callTcmsParam.appKey)) {
            Bundle result = new Bundle();
            result.putString("data", new TCMResult<>(
                    2,
                    TCMSErrorInfo.MSG_PARAM_ERROR)
                    .toString());
            receiver.send(-1, result);
        } else {
            // The single token is wrapped in a list of capacity 1, and it is added even if null,
            // since only appKey is checked.
            List<DeviceToken> tokens = new ArrayList<DeviceToken>(1);
            tokens.add(callTcmsParam.token);
            // updateDeviceToken receives str1 as its first argument; appKey is checked but not
            // passed on. Its TCMResult is forwarded unchanged, so an inner failure still travels
            // with result code 0.
            TCMResult<String> updateDeviceTokenResult = TCMPushIO.getInstance().updateDeviceToken(callTcmsParam.str1, tokens);
            Bundle result = new Bundle();
            result.putString("data", updateDeviceTokenResult.toString());
            receiver.send(0, result);
        }
    }

	@Override
	public boolean checkLogin() {
		return true;
	}
}
