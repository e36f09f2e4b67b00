package com.alibaba.wireless.wangwang.ui2.talking;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * Carries out the long-click menu's actions on a chat row for the screen that shows it.
 */
public interface IModelExecutor {
    void deleteModel(TalkingMessageModel model);
}
