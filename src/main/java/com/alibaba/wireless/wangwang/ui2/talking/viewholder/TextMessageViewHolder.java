/*
 * View holder for text messages that only passes its item view to MessageViewHolder.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

public class TextMessageViewHolder extends MessageViewHolder {


    public TextMessageViewHolder(View itemView) {
        super(itemView);
    }



}
