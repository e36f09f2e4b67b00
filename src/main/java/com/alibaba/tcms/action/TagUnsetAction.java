/*
 * Removes the link between the tag in str1 and an appKey, replying with a TCMResult<Boolean>
 * through the ResultReceiver. A missing appKey or tag ends with result code -1 and a
 * parameter-error result. A first unsetTag result of 203 or 310 leads to a client-id lookup. Only
 * when that lookup's code is 0 is a client-id update broadcast sent and unsetTag called one more
 * time.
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
 * description(删除标签与应用APPKEY 的关联关系)
 */
public class TagUnsetAction implements Action<CallTcmsParam> {
    private Context mCtx;

    public TagUnsetAction(Context ctx) {
        mCtx = ctx;
    }

    public CallTcmsParam parser(String param) {
        return CallTcmsParam.parse(param);
    }

    public void process(CallTcmsParam param, ResultReceiver receiver) {
        String appKey = param.appKey;
        String tag = param.str1;
        Bundle result = new Bundle();

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(tag)) {
            result.putString("data", new TCMResult<>(
                    2,
                    TCMSErrorInfo.MSG_PARAM_ERROR)
                    .toString());
            receiver.send(-1, result);
        } else {
            int code = TCMPushIO.getInstance().unsetTag(appKey, tag);
            // Example: 203 first, lookup code 0, retry returning 0 reports code 0 with data true;
            // a lookup code other than 0 reports 203 with data false.
            if (code == 203 || code == 310) {
                TCMResult<String> regResult = TCMPushIO.getInstance().getClientId(param.appKey, null);

                int regCode = regResult.getCode();
                //如果code ==0，向client发送一个广播，在client里后台做一次注册
                if (regCode == 0) {
                    Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
                    it.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
                    it.putExtra("xpush_data", regResult.getData());
                    // The broadcast needs mCtx from the constructor; setContext does not set it.
                    mCtx.sendBroadcast(it);
                    code = TCMPushIO.getInstance().unsetTag(appKey, tag);

                }
            }
            TCMResult<Boolean> tcmResult = new TCMResult<Boolean>();
            tcmResult.setCode(code);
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
