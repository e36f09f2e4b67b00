package com.alibaba.wireless.wangwang.service2.callback;

/**
 * IWxCallback that ignores progress and success and logs errors (as WXCallBack); callers override
 * what they need.
 */
public class WWCallBack extends WXCallBack {
}
