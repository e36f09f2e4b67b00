/*
 * Recycler view holder that wraps a BaseCardItem: the card's view becomes the item view, its views
 * are set up at construction, and bindData passes each message model on to the card.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.BaseCardItem;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public class CardViewHolder extends AliRecyclerAdapter.AliViewHolder {

    private BaseCardItem baseCardItem;

    public CardViewHolder(View itemView) {
        super(itemView);
    }

    public CardViewHolder(BaseCardItem baseCardItem) {
        super(baseCardItem.getView());
        this.baseCardItem = baseCardItem;
        baseCardItem.initViews();
    }

    @Override
    public void initViews(View rootView) {

    }


    /**
     * Works only after the BaseCardItem constructor, because the View constructor leaves
     * baseCardItem null.
     */
    public void bindData(TalkingMessageModel talkingMessageModel){
        baseCardItem.bindData(talkingMessageModel);
    }
}
