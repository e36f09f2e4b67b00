package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.core.util.Log;

/**
 * IWxCallback that ignores progress and success and logs errors; callers override what they need.
 */
public class WXCallBack implements IWxCallback {

    @Override
    public void onSuccess(Object... result) {
    }

    @Override
    public void onError(int code, String info) {
        Log.e("talkbusinesswangwang", "WXCallBack onError code=" + code + " info=" + info);
    }

    @Override
    public void onProgress(int progress) {
    }
}
