/*
 * Declares the three views a chat customizer supplies for a conversation: the title bar, the
 * second title and the toolbar; AliChatBusiness skips any that are null.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import android.content.Context;
import android.view.View;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;

public interface IAliChatCustom {
    AliChatTitleView getCustomTitle(Context context, YWConversation conversation);

    View getCustomSecondTitle(Context context, YWConversation conversation);

    View getCustomToolbar(Context context, YWConversation conversation);
}
