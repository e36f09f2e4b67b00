// Stand-in for the second messaging SDK's history callback: the loaded messages, or why loading failed.
package com.taobao.tao.amp.listener;

import com.taobao.wireless.amp.im.api.model.AMPMessage;

import java.util.List;

public interface MessageLoadCallBackListener {

    void onMessageLoadSuccess(boolean hasMore, List<AMPMessage> messageList);

    void onMessageLoadFailed(boolean old, String cause);
}
