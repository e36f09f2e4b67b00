/*
 * Binds the alias in str1 to an appKey and reports a TCMResult<Boolean> through the
 * ResultReceiver. Both fields must be non-empty, or the caller gets result code -1 and a
 * parameter-error result. When bindAlias returns 203 or 310, the client id is looked up. If that
 * lookup returns code 0, a client-id update broadcast goes out through the stored context, and
 * bindAlias is called a second and last time.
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
 * description(绑定用户所对应的别名)
 */
public class BindAliasAction implements Action<CallTcmsParam> {
    private Context mCtx;

    public BindAliasAction(Context ctx) {
        mCtx = ctx;
    }

    public void process(CallTcmsParam param, ResultReceiver receiver) {
        Bundle result = new Bundle();
        if (TextUtils.isEmpty(param.appKey) || TextUtils.isEmpty(param.str1)) {
            result.putString("data", new TCMResult<>(
                    2,
                    TCMSErrorInfo.MSG_PARAM_ERROR)
                    .toString());
            receiver.send(-1, result);
        } else {
            int code = TCMPushIO.getInstance().bindAlias(param.appKey, param.str1);
            // If the lookup code is not 0, the first 203 or 310 stays the final code and is still
            // sent with result code 0.
            if (code == 203
                    || code == 310) {
                TCMResult<String> regClientId = TCMPushIO.getInstance().getClientId(param.appKey, null);
                int regCode = regClientId.getCode();
                //如果code ==0，向client发送一个广播，在client里后台做一次注册
                if (regCode == 0) {
                    Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
                    it.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
                    it.putExtra("xpush_data", regClientId.getData());
                    mCtx.sendBroadcast(it);
                    code = TCMPushIO.getInstance().bindAlias(param.appKey, param.str1);
                }
            }
            TCMResult<Boolean> tcmResult = new TCMResult<Boolean>();
            tcmResult.setCode(code);
            // Example: a retry returning 0 after 203 reports code 0 with data true; any non-zero
            // final code gives false.
            tcmResult.setData(code == 0);
            result.putString("data", tcmResult.toString());
            receiver.send(0, result);
        }
    }


    public CallTcmsParam parser(String params) {
        return CallTcmsParam.parse(params);
    }

    public void setContext(Context context) {
    }

	@Override
	public boolean checkLogin() {
		return true;
	}

}
