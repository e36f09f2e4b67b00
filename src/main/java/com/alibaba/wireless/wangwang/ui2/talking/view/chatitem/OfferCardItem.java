/*
 * Shows a product offer card in a chat list. initViews finds the image, title, price and volume
 * views under the item view, and bindData fills them from the message's offer model once the base
 * card has bound. bindData needs initViews to have run first. Title, price and volume are written
 * only when their view was found, while the image is always handed to imageService.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class OfferCardItem extends BaseCardItem {
    public AlibabaImageView imageView;
    public TextView titleTV;
    public TextView priceTV;
    public TextView volumeTV;

    public OfferCardItem(View view) {
        super(view);
    }

    public void initViews() {
        super.initViews();

        imageView = (AlibabaImageView) itemView.findViewById(R.id.offer_image);
        titleTV = (TextView) itemView.findViewById(R.id.offer_title);
        priceTV = (TextView) itemView.findViewById(R.id.offer_price);
        volumeTV = (TextView) itemView.findViewById(R.id.offer_volume);
    }

    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);

        final OfferModel offerModel = talkingMessageModel.getOfferModel();
        imageService.bindImage(imageView, offerModel.getPicUrl());

        if (titleTV != null) {
            titleTV.setText(offerModel.getTitle());
        }

        if (priceTV != null) {
            // The price is shown after a yuan sign with no formatting, so a price of 12.5 reads
            // "￥12.5".
            priceTV.setText("￥" + offerModel.getPrice());
        }

        if (volumeTV != null) {
            // Wraps the sold count in fixed Chinese text, so a volume of 30 reads "成交30件".
            volumeTV.setText("成交" + offerModel.getVolume() + "件");
        }
    }
}
