// Stand-in for the second messaging SDK's send callback: the message once made (before sending), progress, and
// the outcome.
package com.taobao.tao.amp.listener;

import com.taobao.wireless.amp.im.api.model.AMPMessage;

public interface MessageSendPrepareCallBackListener {

    /** resend is true when an already stored message is sent again. */
    void onPrepare(AMPMessage message, boolean resend);

    void onProgress(AMPMessage message, int progress);

    void onSuccess(AMPMessage message);

    void onFail(AMPMessage message, String cause);
}
