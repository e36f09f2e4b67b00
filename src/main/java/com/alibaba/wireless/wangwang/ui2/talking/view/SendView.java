/*
 * Builds the tool bar and both panels in code and stacks them vertically, with both panels hidden
 * at first. The tool bar's smiley and "more" buttons each close the other panel and show or hide
 * their own from the button's selected state. The voice button and the text field close both
 * panels. Smiley picks edit the tool bar's text field directly. The listener given to
 * setOnClickListener is stored and called from these handlers rather than attached to this layout.
 * Most other public methods pass straight through to the tool bar or the "more" panel.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.wireless.wangwang.ui2.talking.SendFunCallback;
import com.alibaba.wireless.wangwang.util.SmileyParser;
import com.alibaba.wireless.wangwang.util.Smileys;

/**
 * The chat screen's input area: the tool bar (text, voice, smiley and "more" buttons) over the
 * smiley panel and the "more" panel, at most one of which is open.
 */
public class SendView extends LinearLayout {
    private SendToolBar sendToolBar;
    private SendSmileView sendSmileView;
    private SendFunView sendFunView;
    /**
     * Receives taps forwarded from the tool bar; it is never set on this layout itself.
     */
    private OnClickListener onClickListener;

    public SendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Children are made in code with no attributes, so they use their own defaults.
        sendToolBar = new SendToolBar(context, null);
        sendSmileView = new SendSmileView(context, null);
        sendFunView = new SendFunView(context, null);
        addView(sendToolBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The smiley panel gets a fixed height from SendSmileView; the other two wrap their
        // content.
        addView(sendSmileView, new LayoutParams(LayoutParams.MATCH_PARENT, SendSmileView.SMILE_LAYOUT_HEIGHT));
        addView(sendFunView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sendSmileView.setVisibility(GONE);
        sendFunView.setVisibility(GONE);
        // Must run after all three children exist, since the listeners reach into each of them.
        initListeners();
    }

    private void initListeners() {
        sendToolBar.setSmileOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tool bar has selected the button when the panel is to open
                sendFunView.setVisibility(GONE);
                sendSmileView.setVisibility(v.isSelected() ? VISIBLE : GONE);
                // The outer listener runs after the panel state is updated, so it sees the new
                // visibility.
                notifyClick(v);
            }
        });
        sendToolBar.setFunOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmileView.setVisibility(GONE);
                // The smiley panel is closed first, so the two panels are never shown together.
                sendFunView.setVisibility(v.isSelected() ? VISIBLE : GONE);
                notifyClick(v);
            }
        });
        sendToolBar.setVoiceOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the text field, the voice button does not notify the outer listener.
                resetFunAndSmileView();
            }
        });
        sendToolBar.setEditTextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFunAndSmileView();
                notifyClick(v);
            }
        });
        sendSmileView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditText editText = sendToolBar.getEditText();
                // Id -1 is the delete cell; a DEL key down/up pair makes the field erase as a
                // backspace key would.
                if (id == -1) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                } else {
                    // The id is the smiley's index; its code is turned into spanned text so the
                    // image shows in the field.
                    CharSequence smiley = SmileyParser.getInstance().addSmileySpans(Smileys.getInstance().getCode((int) id));
                    // Replaces the selected text, or inserts at the cursor when start equals end.
                    editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), smiley);
                }
            }
        });
    }

    private void notifyClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    /** Called when the user taps into the input area (text field, smiley or "more" button). */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Overridden so the listener is only stored; plain taps on this layout's own area do not
        // reach it.
        onClickListener = l;
    }

    /**
     * Call before the "more" panel is used, since its actions need the conversation and whether it
     * is a tribe.
     */
    public void initData(String conversationId, boolean isTribe) {
        sendFunView.setConversationId(conversationId);
        sendFunView.setTribe(isTribe);
    }

    public void setSendVoiceTouchListener(SendToolBar.sendVoiceTouchListener listener) {
        sendToolBar.setSendVoiceTouchListener(listener);
    }

    public void setSendTextMessageListener(OnClickListener listener) {
        sendToolBar.setSendTextMessageListener(listener);
    }

    public void setFunViewCallback(SendFunCallback callback) {
        sendFunView.setSendFunCallback(callback);
    }

    public void setTribeMemberCount(int count) {
        sendFunView.setTribeMemberCount(count);
    }

    public void setCouponAndNewOfferVisibility(int type) {
        sendFunView.setCouponAndNewOfferVisibility(type);
    }

    public void setVoiceBtnVisibility(int visibility) {
        sendToolBar.setVoiceBtnVisibility(visibility);
    }

    /** Results of the pickers the "more" panel opened. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its results here for the panel's pickers to get them.
        sendFunView.onActivityResult(requestCode, resultCode, data);
    }

    public void setText(String text) {
        sendToolBar.setText(text);
    }

    public String getText() {
        return sendToolBar.getText();
    }

    public EditText getEditTextView() {
        return sendToolBar.getEditText();
    }

    public void hideInputMethod() {
        sendToolBar.hideInputMethod();
    }

    /**
     * Only VISIBLE counts as open; INVISIBLE or GONE both read as closed.
     */
    public boolean isFunViewOpen() {
        return sendFunView.getVisibility() == VISIBLE;
    }

    public boolean isSmileViewOpen() {
        return sendSmileView.getVisibility() == VISIBLE;
    }

    public void dismissFunView() {
        sendFunView.setVisibility(GONE);
    }

    public void dismissSmileView() {
        sendSmileView.setVisibility(GONE);
    }

    /**
     * Closes both panels only; the soft keyboard is left as it is.
     */
    public void resetFunAndSmileView() {
        dismissFunView();
        dismissSmileView();
    }
}
