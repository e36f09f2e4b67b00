/*
 * Turns press-and-hold events from the send toolbar into a voice recording: onStart shows the
 * recording view and starts a recorder that is created once and reused, onPreCancle and onReBack
 * toggle a cancel-hint flag, and onSucessFinish or onCancle stop or discard it. The recorder
 * reports through mRecordCallback. Its progress ticks post countdown or volume refreshes to the
 * shared handler. On success it clears pending refreshes, fills the shared message and passes a
 * VoiceModel to the registered UI callback. Errors also clear pending refreshes and then dismiss
 * the view.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.IVoiceRecordView;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendToolBar;

public class VoiceTouchController implements SendToolBar.sendVoiceTouchListener {

  /**
   * Progress positions at or above this value show the countdown instead of the volume meter, so
   * with RECORD_TIME_MAX at 60 the countdown covers the last ten steps.
   */
  public static final int RECORD_TIME_CRITICAL = 50;
  public static final int RECORD_TIME_MAX = 60; // 录音的最大时长
  /**
   * While true, onProgress posts no refresh, so the cancel hint stays on screen; onPreCancle sets
   * it and onReBack clears it.
   */
  private boolean mIsShowPreCancle;

  private Message mMsg;
  private WWUICallback callback;
  private IVoiceRecordView mVoiceRecordView;
  private ChattingRecorder mRecorder;
  public static final int MAX_AMPLITUDE = 0x00004E20;
  public static final int RECORD_IMAGE_FAKE_REFRESH_INTERVAL = 150;
  /**
   * Shared by the real and fake volume refreshes; the fake one keeps decaying the last measured
   * value.
   */
  private int mAmplitude;

  /**
   * 录音回调
   */
  private IWxCallback mRecordCallback = new IWxCallback() {
    @Override
    public void onSuccess(Object... result) {
      // The result must be exactly a file path and an Integer duration; any other shape goes to
      // onError with code 0 and empty info, which only dismisses the view.
      if (result == null || result.length != 2) {
        onError(0, "");
        return;
      }

      Handler_.getInstance().post(new Runnable() {
        @Override
        public void run() {
          Log.i("VoiceTouchController", "录音业务成功");
          if (mVoiceRecordView != null) {
            mVoiceRecordView.dismissView();
          }
          // Pending refreshes are dropped so a queued volume or countdown update cannot redraw the
          // view after it was dismissed.
          Handler_.getInstance().removeCallbacks(recordRefresh);
          Handler_.getInstance().removeCallbacks(recordImageRefresh);
          Handler_.getInstance().removeCallbacks(recordImageFakeRefresh);
          String lastRecordFilePath = (String) result[0];
          // The same message object is reused, so each recording overwrites its content and play
          // time.
          mMsg.setContent(lastRecordFilePath);
          int recordTime = (Integer) result[1];
          mMsg.setPlayTime(recordTime);
          sendAudioMsg(lastRecordFilePath, recordTime);
        }
      });
    }

    @Override
    public void onError(final int code, final String info) {
      Handler_.getInstance().post(new Runnable() {
        @Override
        public void run() {
          Handler_.getInstance().removeCallbacks(recordRefresh);
          Handler_.getInstance().removeCallbacks(recordImageRefresh);
          Handler_.getInstance().removeCallbacks(recordImageFakeRefresh);
          int nDelayTime = 0;
          // A too-short recording keeps its warning for 1000 ms before dismissal; other errors are
          // dismissed with no delay.
          if (ChattingRecorder.TIME_SHORT_ERROR == code) {
            mVoiceRecordView.showTooShortWarnView();
            nDelayTime = 1000;
          } else if (!TextUtils.isEmpty(info)) {
            mVoiceRecordView.showErrorView(info);
          }
          Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
              mVoiceRecordView.dismissView();
            }
          }, nDelayTime);
        }
      });

    }

    @Override
    public void onProgress(int pos) {
      Log.i("onProgress", pos + " mIsShowPreCancle " + mIsShowPreCancle);
      // Example: position 52 posts the countdown showing 52, while position 30 posts a volume
      // refresh.
      recordRefresh.setRecordTime(pos);
      if (!mIsShowPreCancle) {
        if (pos >= RECORD_TIME_CRITICAL) {
          Handler_.getInstance().post(recordRefresh);
        } else {
          Handler_.getInstance().post(recordImageRefresh);
        }
      }
    }
  };
  CountDownRunnable recordRefresh = new CountDownRunnable();

  public class CountDownRunnable implements Runnable {
    private int mRecordTime;

    public void setRecordTime(int t) {
      mRecordTime = t;
    }

    public void run() {
      if (mRecordTime >= RECORD_TIME_CRITICAL) {
        mVoiceRecordView.showRecordingCountDownView(mRecordTime);
      }
    }
  }

  /**
   * 录音音量刷新控制
   */
  private Runnable recordImageRefresh = new Runnable() {
    @Override
    public void run() {
      Handler_.getInstance().removeCallbacks(recordImageFakeRefresh);
      mAmplitude = 0;
      if (mRecorder != null) {
        mAmplitude = mRecorder.getAmplitude();
      }

      // Example: a raw amplitude of 20000 becomes 18000, giving 90 percent below.
      mAmplitude = (int) ((double) mAmplitude * 0.9);

      if (mAmplitude > 32767) {
        mAmplitude = 32767;

      }
      Log.i("recordImageRefresh", " mAmplitude " + mAmplitude);
      int precent = (int) (100 * (long) mAmplitude / 20000);
      if (mVoiceRecordView != null) {
        mVoiceRecordView.showRecordingProgressView(precent);
      }
      // The fake refresh runs 150 ms later; a new real refresh cancels it first, so only one is
      // pending at a time.
      Handler_.getInstance().postDelayed(recordImageFakeRefresh, RECORD_IMAGE_FAKE_REFRESH_INTERVAL);
    }
  };

  /**
   * 录音音量伪刷新
   */
  private Runnable recordImageFakeRefresh = new Runnable() {
    @Override
    public void run() {
      mAmplitude = (int) ((double) mAmplitude * 0.8);

      if (mAmplitude > 32767) {
        mAmplitude = 32767;
      }
      Log.i("recordImageRefresh", " recordImageFakeRefresh " + mAmplitude);
      // Maps the decayed amplitude onto 0 to 4, e.g. 32767 gives 4 and 16000 gives 1; the value is
      // only logged.
      int recordPicNum = mAmplitude * 4 / 32767;
      Log.i("recordImageRefresh", " recordPicNum " + recordPicNum);
    }
  };

  public VoiceTouchController(IVoiceRecordView view) {
    mVoiceRecordView = view;
    mMsg = new Message();
    // The audio subtype is set once here and kept for every recording.
    mMsg.setSubType(WXConstant.SUB_MSG_TYPE.IM_AUDIO);
  }

  @Override
  public void onStart() {
    if (mVoiceRecordView != null) {
      mVoiceRecordView.showInitRecordView();
    }

    if (callback != null) {
      callback.onStart(null);
    }
    // The UI callback hears of the start before recording begins.
    startRecord();
  }

  @Override
  public void onReBack() {
    if (mVoiceRecordView != null) {
      mVoiceRecordView.showRecordingProgressView(0);
    }
    mIsShowPreCancle = false;
  }

  // 发送语音

  private void sendAudioMsg(String filePath, int duration) {
    if (!TextUtils.isEmpty(filePath)) {
      VoiceModel voiceModel = new VoiceModel();
      voiceModel.setPath(filePath);
      voiceModel.setDuration(duration);
      // The UI callback must be set through setVoiceRecordCallback before a recording succeeds; an
      // empty path sends nothing.
      callback.onSuccess(voiceModel);
    }
  }

  public void setVoiceRecordCallback(WWUICallback voiceRecordCallback) {
    this.callback = voiceRecordCallback;
  }

  @Override
  public void onSucessFinish() {
    // Both onSucessFinish and onCancle rely on onStart having created the recorder first.
    mRecorder.stop();
    Log.i("VoiceTouchController", "录音停止");
  }

  @Override
  public void onPreCancle() {
    if (mVoiceRecordView != null) {
      mVoiceRecordView.showCanCancleView();
    }
    mIsShowPreCancle = true;
  }

  @Override
  public void onCancle() {
    if (mVoiceRecordView != null) {
      mVoiceRecordView.dismissView();
    }
    mRecorder.cancel();
    ToastUtil.showToast("录音取消");
  }

  private void startRecord() {
    if (mRecorder == null) {
      // The maximum duration is passed as RECORD_TIME_MAX times 1000.
      mRecorder = new ChattingRecorder(mRecordCallback, RECORD_TIME_MAX * 1000, 1000, 500);
    }
    mRecorder.startRecorder();
  }

}
