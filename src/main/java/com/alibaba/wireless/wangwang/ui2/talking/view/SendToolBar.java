/*
 * Runs a chat input bar that switches between typing and hold-to-talk voice input, with smile,
 * function and voice buttons that each toggle a panel. Clicking one of these buttons hides the
 * keyboard, resets the bar to text mode and clears the other two open flags before toggling its
 * own, then hands the click to the listener the caller registered. Touches on the voice button
 * drive a recording lifecycle reported through sendVoiceTouchListener. The four click listeners
 * must be set before the user taps, since onClick and the focus handler call them without null
 * checks.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEditText;

import pub.devrel.easypermissions.EasyPermissions;

public class SendToolBar extends WWBaseView implements View.OnClickListener {
	private LinearLayout send_fun;
	private RelativeLayout buyerinfo_guide;
	private ImageView switchVoiceBtn;
	private WWEditText editText;
	private TextView sendButton;
	private TextView voiceButton;
	private ImageView smileBtn;
	private ImageView funBtn;
	private InputMethodManager inputMethodManager;
	/**
	 * Open flags for the three panels; onClick keeps at most one of them true.
	 */
	private boolean isVoiceViewOpen;
	private boolean isSmileViewOpen;
	private boolean isFunViewOpen;
	private sendVoiceTouchListener mSendVoiceTouchLisrener;
	/**
	 * Screen-coordinate bounds of the voice button, captured on each ACTION_DOWN and read by the
	 * later move and up events of that press.
	 */
	private Rect mVoiceButtonArea;
	/**
	 * Whether the previous event of the current press was inside the voice area, so only crossings
	 * are reported rather than every move.
	 */
	private boolean mIsLastInArea;

	private OnClickListener smileOnClickListener;
	private OnClickListener funOnClickListener;
	private OnClickListener voiceOnClickListener;
	private OnClickListener editOnClickListener;
	/**
	 * Request code passed with the microphone permission request so the result can be matched to
	 * it.
	 */
	private static final int RESULT_CODE = 124;

	/**
	 * Callbacks for one press of the voice button: onStart on press, onPreCancle when the finger
	 * leaves the area, onReBack when it returns, then onSucessFinish if released inside or
	 * onCancle if released outside or the gesture is cancelled.
	 */
	public interface sendVoiceTouchListener {
		public void onStart();

		public void onReBack();

		public void onPreCancle();

		public void onCancle();

		public void onSucessFinish();
	}

	public void setSendVoiceTouchListener(sendVoiceTouchListener l) {
		mSendVoiceTouchLisrener = l;
	}

	public SendToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.wave_send_tool_bar_layout);
		initViews();
		initListeners();
	}

	private void setVoiceButtonNormal() {
		voiceButton.setText(R.string.press_and_talk);
		voiceButton.setBackgroundResource(R.drawable.wave_button1_nor);
	}

	private void setVoiceButtonPressed() {
		voiceButton.setText(R.string.release_and_stop);
		voiceButton.setBackgroundResource(R.drawable.wave_button1_press);
	}

	private void initViews() {
		send_fun = (LinearLayout) findViewById(R.id.send_fun);
		buyerinfo_guide = (RelativeLayout) findViewById(R.id.buyerinfo_guide);
		switchVoiceBtn = (ImageView) send_fun
				.findViewById(R.id.talking_switch_voice);
		editText = (WWEditText) send_fun.findViewById(R.id.talking_edit_text);
		sendButton = (TextView) send_fun.findViewById(R.id.talking_send_text);
		voiceButton = (TextView) send_fun
				.findViewById(R.id.talking_send_voice_button);
		smileBtn = (ImageView) send_fun
				.findViewById(R.id.talking_send_smile_button);
		funBtn = (ImageView) send_fun.findViewById(R.id.talking_send_fun);
	}

	public EditText getEditText() {
		return editText;
	}

	/**
	 * Uses on-screen coordinates because the touch handler compares them with raw event positions;
	 * a button at (100, 1800) that is 600 by 120 gives left 100, top 1800, right 700, bottom 1920.
	 */
	private void getVoiceBtnPosition() {

		int location[] = new int[2];
		voiceButton.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];
		mVoiceButtonArea = new Rect();
		mVoiceButtonArea.left = x;
		mVoiceButtonArea.top = y;
		mVoiceButtonArea.right = x + voiceButton.getWidth();
		mVoiceButtonArea.bottom = y + voiceButton.getHeight();
	}

	/**
	 * Tests left, right and top only, so a finger dragged below the button still counts as inside;
	 * only moving above it or past either side leaves the area.
	 */
	private boolean isTouchInVoiceButtonArea(MotionEvent motionEvent) {
		boolean inArea = false;
		int touchx = (int) motionEvent.getRawX();
		int touchy = (int) motionEvent.getRawY();
		if (touchx >= mVoiceButtonArea.left
				&& touchx <= mVoiceButtonArea.right
				&& touchy >= mVoiceButtonArea.top) {
			inArea = true;
			if (Global.isDebug()) {
				Log.i("setOnTouchListener", "MotionEvent  in area");
			}
		} else {
			if (Global.isDebug()) {
				Log.i("setOnTouchListener", "MotionEvent out area");
			}
		}
		return inArea;
	}

	private void initListeners() {
		switchVoiceBtn.setOnClickListener(this);
		smileBtn.setOnClickListener(this);
		funBtn.setOnClickListener(this);
		editText.setOnClickListener(this);
		voiceButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				boolean methedResult = false;
				// Without the microphone permission the request is made once per press, on
				// ACTION_DOWN, and every event is consumed so no recording callback fires.
				if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
						EasyPermissions.requestPermissions(getContext(), "应用必须的权限", RESULT_CODE, Manifest.permission.RECORD_AUDIO);
					methedResult = true;
				} else {
					int action = motionEvent.getAction();
					if (Global.isDebug()) {
						Log.i("setOnTouchListener", "onTouch");
					}
					// With no listener registered the event is not consumed and the button shows
					// no pressed state.
					if (mSendVoiceTouchLisrener == null) {
						return methedResult;
					} else {
						switch (action) {
							case MotionEvent.ACTION_DOWN:
								setVoiceButtonPressed();
								if (Global.isDebug()) {
									Log.i("setOnTouchListener",
											"MotionEvent.ACTION_DOWN");
								}
								mIsLastInArea = true;
								getVoiceBtnPosition();
								methedResult = true;
								mSendVoiceTouchLisrener.onStart();
								// Stops the parent from intercepting the following moves, for
								// example to scroll, while the button is held; the flag is
								// released again on up and on cancel.
								voiceButton.getParent()
										.requestDisallowInterceptTouchEvent(true);
								break;
							case MotionEvent.ACTION_MOVE:
								if (Global.isDebug()) {
									Log.i("setOnTouchListener",
											"MotionEvent.ACTION_MOVE");
								}
								boolean iscurrentin = isTouchInVoiceButtonArea(motionEvent);
								// Leaving the area calls onPreCancle once and coming back calls
								// onReBack once, however many moves happen in between.
								if (mIsLastInArea) {
									if (!iscurrentin) {
										mSendVoiceTouchLisrener.onPreCancle();
									}
								} else {
									if (iscurrentin) {
										mSendVoiceTouchLisrener.onReBack();
									}
								}
								mIsLastInArea = iscurrentin;
								methedResult = true;
								break;
							case MotionEvent.ACTION_UP:
								if (Global.isDebug()) {
									Log.i("setOnTouchListener",
											"MotionEvent.ACTION_UP");
								}
								methedResult = true;
								// The release position decides the outcome: inside finishes the
								// recording, outside cancels it.
								if (isTouchInVoiceButtonArea(motionEvent)) {
									mSendVoiceTouchLisrener.onSucessFinish();
								} else {
									mSendVoiceTouchLisrener.onCancle();
								}
								mIsLastInArea = false;
								voiceButton.getParent()
										.requestDisallowInterceptTouchEvent(false);
								setVoiceButtonNormal();
								break;
							case MotionEvent.ACTION_CANCEL:
								methedResult = true;
								mSendVoiceTouchLisrener.onCancle();
								mIsLastInArea = false;
								voiceButton.getParent()
										.requestDisallowInterceptTouchEvent(false);
								setVoiceButtonNormal();
								break;
						}
					}
				}
				return methedResult;
			}
		});

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (Global.isDebug()) {
					Log.v(TAG, "s = " + s.toString() + "start = " + start
							+ "before = " + before + "count = " + count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (Global.isDebug()) {
					Log.v(TAG, "s = " + s.toString() + "start = " + start
							+ "count = " + count + "after = " + after);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (Global.isDebug()) {
					Log.v(TAG, "s = " + s.toString());
				}
				// The send button appears only when the text has a non-blank character, so "  "
				// keeps it hidden while " a" shows it.
				if (s.toString().trim().length() >= 1) {
					sendButton.setVisibility(View.VISIBLE);
				} else {
					sendButton.setVisibility(View.GONE);
				}
			}
		});

		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus counts as a tap on the text field, so the caller's edit listener
				// runs and the bar returns to text mode.
				if (hasFocus) {
					editOnClickListener.onClick(v);
					resetView();
				}
			}
		});

		buyerinfo_guide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Treats the guide's parent as a RelativeLayout and removes the guide on its first
				// tap.
				RelativeLayout linear = (RelativeLayout) v.getParent();
				if (linear != null) {
					linear.removeView(v);
				}
			}
		});
	}

	/**
	 * true shows the hold-to-talk button in place of the text field; false restores text mode
	 * through resetView.
	 */
	public void showVoiceView(boolean isVoice) {
		if (isVoice) {
			switchVoiceBtn.setSelected(true);
			voiceButton.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
		} else {
			resetView();
		}
	}

	/**
	 * Returns to text mode with no button selected; the open flags are left for onClick to manage.
	 */
	private void resetView() {
		switchVoiceBtn.setSelected(false);
		voiceButton.setVisibility(View.GONE);
		editText.setVisibility(View.VISIBLE);
		smileBtn.setSelected(false);
		funBtn.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.talking_send_smile_button) {
			resetView();
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
			isFunViewOpen = false;
			isVoiceViewOpen = false;
			// Closing the smile panel moves focus to the text field and calls
			// KeyboardUtil.showOrDismissKeyboard, so the user returns to typing.
			if (isSmileViewOpen) {
				isSmileViewOpen = false;
				editText.requestFocus();
				KeyboardUtil.showOrDismissKeyboard();
				v.setSelected(false);
			} else {
				isSmileViewOpen = true;
				v.setSelected(true);
			}

			smileOnClickListener.onClick(v);
		} else if (v.getId() == R.id.talking_send_fun) {
			resetView();
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
			isSmileViewOpen = false;
			isVoiceViewOpen = false;
			if (isFunViewOpen) {
				isFunViewOpen = false;
				v.setSelected(false);
			} else {
				isFunViewOpen = true;
				v.setSelected(true);
			}
			funOnClickListener.onClick(v);

		} else if (v.getId() == R.id.talking_switch_voice) {
			// resetView deselects this button first, so the toggle below sets the final selection
			// from isVoiceViewOpen and showVoiceView follows it.
			resetView();
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
			isSmileViewOpen = false;
			isFunViewOpen = false;
			if (isVoiceViewOpen) {
				isVoiceViewOpen = false;
				v.setSelected(false);
			} else {
				isVoiceViewOpen = true;
				v.setSelected(true);
			}
			showVoiceView(v.isSelected());
			voiceOnClickListener.onClick(v);

		} else if (v.getId() == R.id.talking_edit_text) {
			editOnClickListener.onClick(v);
			resetView();
		}
	}

	public void setFunOnClickListener(OnClickListener listener) {
		this.funOnClickListener = listener;
	}

	public void setSmileOnClickListener(OnClickListener listener) {
		this.smileOnClickListener = listener;
	}

	public void setVoiceOnClickListener(OnClickListener listener) {
		this.voiceOnClickListener = listener;
	}

	public void setEditTextOnClickListener(OnClickListener listener) {
		this.editOnClickListener = listener;
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setSendTextMessageListener(OnClickListener listener) {
		sendButton.setOnClickListener(listener);
	}

	public void setVoiceBtnVisibility(int visibility) {
		switchVoiceBtn.setVisibility(visibility);
	}

	public void hideInputMethod() {
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

}
