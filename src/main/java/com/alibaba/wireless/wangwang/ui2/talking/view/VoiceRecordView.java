/*
 * Draws a 150dp square overlay that reports voice-recording state, switching one icon, one notice
 * text with its background, and one vertical progress bar between states. showInitRecordView and
 * showRecordingProgressView show the microphone state, showRecordingCountDownView rewrites the
 * notice as the seconds left, and showTooShortWarnView and showCanCancleView swap in warning
 * visuals. dismissView hides the overlay, while showErrorView shows a toast and leaves the view
 * unchanged. All four constructors end in initView, so the child fields are set however the view
 * is created.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.VoiceTouchController;
import com.alibaba.wireless.wangwang.ui2.widget.VerticalProgressBar;

public class VoiceRecordView extends RelativeLayout implements IVoiceRecordView{
    private final String TAG = "VoiceRecordView";

    private TextView mNoticeView;
    private ImageView mVoiceImageView;
    private VerticalProgressBar mProgressBar;

    public VoiceRecordView(Context context) {
        super(context);
        initView();
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The layout is inflated into this view itself, so findViewById can then find the three
     * children directly.
     */
    private void initView(){
        this.setBackgroundResource(R.drawable.wave_yuyin_bg);
        View.inflate(getContext(), R.layout.wave_voice_view, this);
        mNoticeView = (TextView) findViewById(R.id.notice_text);
        mVoiceImageView = (ImageView) findViewById(R.id.voice_img);
        mProgressBar = (VerticalProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's size specs are ignored and replaced by exactly 150dp in both directions.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(150), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(150), MeasureSpec.EXACTLY));
    }

    @Override
    public void showInitRecordView(){
        setVisibility(VISIBLE);
        showMicrophone();
    }

    /**
     * Clearing the notice background undoes the one set by showCanCancleView.
     */
    private void showMicrophone(){
        mVoiceImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wave_icon_yuyin_1));
        mProgressBar.setVisibility(VISIBLE);
        mNoticeView.setText(getContext().getString(R.string.finger_up_to_cancle));
        mNoticeView.setBackgroundDrawable(null);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecordingProgressView(int progress){
        // Restoring the microphone state on every progress update brings the overlay back from the
        // cancel state as soon as recording resumes.
        showMicrophone();
        Log.v(TAG, "progree = " + progress);
        mProgressBar.setProgress(progress);
    }

    @Override
    public void showRecordingCountDownView(int countnum){
        String format = getResources().getString(R.string.record_time);
        // The seconds left are RECORD_TIME_MAX minus countnum, clamped at 0, so a count 2 past the
        // maximum shows 0 rather than -2. Only the text changes; the icon and progress bar are
        // left as they are.
        int secondsLeft = VoiceTouchController.RECORD_TIME_MAX - countnum;
        secondsLeft = (secondsLeft < 0) ? 0 : secondsLeft;
        String newStr = String.format(format, secondsLeft);
        mNoticeView.setText(newStr);
    }

    @Override
    public void showTooShortWarnView(){
        mNoticeView.setBackgroundDrawable(null);
        mNoticeView.setText(getContext().getString(R.string.record_voice_time_too_short));
        mVoiceImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wave_icon_yuyin_taiduan));
        // INVISIBLE hides the bar but keeps its space in the layout.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCanCancleView(){
        mVoiceImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wave_icon_yuyin_chexiao));
        mNoticeView.setText(getContext().getString(R.string.finger_release_to_cancle));
        mNoticeView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.wave_yuyin_chexiao_bg));
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismissView(){
        setVisibility(GONE);
    }

    @Override
    public void showErrorView(String str){
        // Reports the error as a toast and leaves the overlay's state as it is.
        ToastUtil.showToast(str);
    }
}
