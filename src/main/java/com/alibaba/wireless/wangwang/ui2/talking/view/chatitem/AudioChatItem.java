/*
 * Binds a voice message row: it shows the clip length, sizes the bubble by play time, toggles
 * playback on tap and posts a LongClickEvent on long press. mPlayingSound holds the content of the
 * clip now playing, and isPlayingCurrent compares it to decide whether a tap starts or stops
 * playback. viewanim remembers the view whose animation is running, so starting a new clip first
 * restores that view's static icon. The MediaManager is created on the first play and released by
 * stopVoice, after which the next play creates a new one.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.MediaManager;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;

import de.greenrobot.event.EventBus;

public class AudioChatItem extends BaseChatItem {
	/**
	 * Content of the clip being played; set to "" on completion and null on stop, both of which
	 * make isPlayingCurrent false.
	 */
	private String mPlayingSound;

	public LinearLayout voiceLinearLayout;

	public TextView secondsTV;

	public View lengthView;

	/**
	 * View showing the running play animation; it is switched back to the static icon when
	 * replaced or when playback completes.
	 */
	private View viewanim;

	private MediaManager mMediaManager;

	public AudioChatItem(View view) {
		super(view);
	}

	@Override
	public void initView() {
		super.initView();
		voiceLinearLayout = (LinearLayout) itemView.findViewById(R.id.wave_voice_view);
		secondsTV = (TextView) itemView.findViewById(R.id.recorder_time);
		lengthView = itemView.findViewById(R.id.wave_recorder_length);
	}

	@Override
	public void bindData(final TalkingMessageModel talkingMessageModel) {
		super.bindData(talkingMessageModel);
		Message messageModel = talkingMessageModel.getMessageModel();
		// Shows seconds followed by a double quote, e.g. 12".
		secondsTV.setText(messageModel.getPlayTime() + "\"");
		ViewGroup.LayoutParams lParams = lengthView.getLayoutParams();
		WindowManager wManager = (WindowManager) AppUtil.getApplication().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(outMetrics);
		int mMaxItemWith = (int) (outMetrics.widthPixels * 0.4f);
		int mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
		// bubble width grows with the play time
		lParams.width = (int) (mMinItemWith + mMaxItemWith / 60f * messageModel.getPlayTime());
		lengthView.setLayoutParams(lParams);
		lengthView.setSoundEffectsEnabled(false);
		lengthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the clip that is playing stops it and resets its icon; any other tap
				// starts playback of this clip.
				if (isPlayingCurrent(talkingMessageModel.getMessageModel().getContent())) {
					stopVoice();
					stopVioceAnim(talkingMessageModel.getMessageModel(), v.findViewById(R.id.id_recorder_anim));
				} else {
					playAnim(talkingMessageModel.getMessageModel(), v.findViewById(R.id.id_recorder_anim));
				}
			}
		});

		lengthView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
				// Returning true consumes the long press, so no click follows.
				return true;
			}
		});

	}

	private void playAnim(Message messageModel, View view) {
		// Empty content does nothing, so no manager or animation is started.
		if (!TextUtils.isEmpty(messageModel.getContent())) {
			mPlayingSound = messageModel.getContent();
			if (mMediaManager == null) {
				// The view's context is cast to Activity, so the row must be shown inside an
				// Activity.
				mMediaManager = new MediaManager((Activity) view.getContext());
			}
			// Sent and received messages use right and left facing drawables respectively.
			if (MessageUtil.isSendMessage(messageModel)) {
				if (viewanim != null) {
					viewanim.setBackgroundResource(R.drawable.wave_yuyin_right);
					viewanim = null;
				}
				viewanim = view;
				viewanim.setBackgroundResource(R.drawable.wave_voice_play_right);
				// The play background must be an animation drawable for this cast and start to
				// work.
				AnimationDrawable drawable1 = (AnimationDrawable) viewanim.getBackground();

				drawable1.start();
				mMediaManager.playSound(messageModel.getContent(), new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mPlayingSound = "";
						// Resets whichever view viewanim holds when playback ends.
						viewanim.setBackgroundResource(R.drawable.wave_yuyin_right);
					}
				});
			} else {
				if (viewanim != null) {
					viewanim.setBackgroundResource(R.drawable.wave_yuyin_left);
					viewanim = null;
				}
				viewanim = view;
				viewanim.setBackgroundResource(R.drawable.wave_voice_play_left);
				AnimationDrawable drawable1 = (AnimationDrawable) viewanim.getBackground();

				drawable1.start();
				mMediaManager.playSound(messageModel.getContent(), new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mPlayingSound = "";
						viewanim.setBackgroundResource(R.drawable.wave_yuyin_left);
					}
				});
			}
		}
	}

	public boolean isPlayingCurrent(String sound) {
		return !TextUtils.isEmpty(sound) && !TextUtils.isEmpty(mPlayingSound) && mPlayingSound.equals(sound);
	}

	public void stopVoice() {
		if (mMediaManager != null) {
			mMediaManager.stop();
			// The manager is released and dropped, so playAnim builds a new one next time.
			mMediaManager.release();
			mPlayingSound = null;
			mMediaManager = null;
		}
	}

	/**
	 * Only restores the static icon of the given view; viewanim is left unchanged.
	 */
	private void stopVioceAnim(Message messageModel, View view) {
		if (view != null) {
			if (MessageUtil.isSendMessage(messageModel)) {
				view.setBackgroundResource(R.drawable.wave_yuyin_right);
			} else {
				view.setBackgroundResource(R.drawable.wave_yuyin_left);
			}
		}
	}

}
