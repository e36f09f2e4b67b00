package com.alibaba.wireless.wangwang.ui2.talking;

/**
 * Receives what the "more" panel of the input bar wants sent: a type (SendFunView.SEND_FUN_TYPE_*
 * or the panel's request kind) and its object (text, image action, position or H5 model).
 */
public interface SendFunCallback {
    void onSend(int type, Object object);
}
