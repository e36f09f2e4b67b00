// Stand-in for the host message centre's message-service interface: the alert settings its
// callers read and write through it.
package com.alibaba.wireless.msg.messagev2.interfaces;

public interface IMessageService {

    boolean getMessageNotificationSound();

    void setMessageNotificationSound(boolean sound);

    boolean getMessageNotificationVibrate();

    void setMessageNotificationVibrate(boolean vibrate);
}
