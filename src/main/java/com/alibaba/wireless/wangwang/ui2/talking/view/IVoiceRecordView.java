/*
 * Lists the states a voice-recording indicator must show: the initial prompt, progress or a
 * countdown, a cancel hint, a too-short warning, an error, and dismissal.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

public interface IVoiceRecordView {
    void showCanCancleView();

    void showInitRecordView();

    void showRecordingCountDownView(int duration);

    void showRecordingProgressView(int recordingTime);

    void showErrorView(String message);

    void showTooShortWarnView();

    void dismissView();
}
