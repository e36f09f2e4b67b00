package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.kit.chat.widget.IYWChattingReplyBar;

/**
 * What the chat screen offers an app's chat advice once it is set up.
 */
public interface IMChattingBizService {

    IYWChattingReplyBar getChattingReplyBar();
}
