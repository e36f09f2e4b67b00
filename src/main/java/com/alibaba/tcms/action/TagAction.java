/*
 * Attaches the tag in str1 to an appKey and returns a TCMResult<Boolean> through the
 * ResultReceiver. An empty key or tag gets result code -1 and a parameter-error result. When
 * setTag returns 203 or 310, the client id is fetched. If that fetch returns code 0, a client-id
 * update broadcast is sent through the constructor-supplied context and setTag is repeated once.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;

/**
 * description(打标签)
 */
public class TagAction implements Action<CallTcmsParam> {
    private Context mCtx;

    public TagAction(Context ctx) {
        mCtx = ctx;
    }

    public CallTcmsParam parser(String param) {
        return CallTcmsParam.parse(param);
    }

    public void process(CallTcmsParam param, ResultReceiver receiver) {
        String key = param.appKey;
        String tag = param.str1;

        Bundle result = new Bundle();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(tag)) {
            result.putString("data", new TCMResult<>(
                    2,
                    TCMSErrorInfo.MSG_PARAM_ERROR)
                    .toString());
            receiver.send(-1, result);
        } else {
            int code = TCMPushIO.getInstance().setTag(key, tag);
            // With any client-id code other than 0, no broadcast or retry happens, and the 203 or
            // 310 is reported as the final code.
            if (code == 203
                    || code == 310) {
                TCMResult<String> regResult = TCMPushIO.getInstance().getClientId(param.appKey, null);
                int regCode = regResult.getCode();
                //如果code ==0，向client发送一个广播，在client里后台做一次注册
                if (regCode == 0) {
                    Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
                    it.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
                    it.putExtra("xpush_data", regResult.getData());
                    mCtx.sendBroadcast(it);
                    code = TCMPushIO.getInstance().setTag(key, tag);
                }
            }
            TCMResult<Boolean> tcmResult = new TCMResult<Boolean>();
            tcmResult.setCode(code);
            // Data is true only when the final code is 0; the result code is 0 either way once the
            // inputs pass the check.
            tcmResult.setData(code == 0);
            result.putString("data", tcmResult.toString());
            receiver.send(0, result);
        }
    }

    public void setContext(Context context) {
    }

	@Override
	public boolean checkLogin() {
		return true;
	}

}
