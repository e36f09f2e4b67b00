/*
 * Requests the coupons named by the campaign's coupon ids and takes the first one returned. That
 * coupon is mapped to a free-shipping or coupon H5 model and sent through the presenter to the
 * stored conversation. An empty id string, an empty reply or any other coupon type sends nothing.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.text.TextUtils;

import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseCoupon;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.util.DateUtils;

/**
 * Fetches the campaign's coupon and sends it as a coupon card, as a coupon picked from the chat's
 * "more" panel is sent: type 8 a free-shipping card, types 0 and 1 a coupon card of type 1 and 2.
 */
public class SendCouponHandler extends YunYingHandler {
	private final String conversationId;
	private final boolean isTribe;

	public SendCouponHandler(YunYingInfo info, TalkingPresenter presenter, String conversationId, boolean isTribe) {
		super(info, presenter);
		this.conversationId = conversationId;
		this.isTribe = isTribe;
	}

	@Override
	public void executor() {
		if (TextUtils.isEmpty(info.getTbCouponIds())) {
			return;
		}
		// The ids string is passed on unchanged, and only the first coupon of the reply is used,
		// even when several ids are given.
		WWRequestApi.requestCoupon("coupon", info.getTbCouponIds(),
				new V5RequestListener<Mtop1688KaleServiceCouponResponseData>() {
					@Override
					public void onUIDataArrive(Object context, Mtop1688KaleServiceCouponResponseData res) {
						if (res == null || res.getData() == null || res.getData().isEmpty()) {
							return;
						}
						Mtop1688KaleServiceResponseCoupon coupon = res.getData().get(0);
						H5Model model;
						// A type-8 card carries no name or amount, only the validity window and
						// the apply url from the response's top level.
						if (8 == coupon.getType()) {
							H5FreeShipModel freeShip = new H5FreeShipModel();
							freeShip.setStartTime(DateUtils.formatDate(coupon.getStartTime()));
							freeShip.setEndTime(DateUtils.formatDate(coupon.getEndTime()));
							freeShip.setApplyUrl(res.getUrl());
							model = freeShip;
						} else if (0 == coupon.getType() || 1 == coupon.getType()) {
							H5CouponModel couponModel = new H5CouponModel();
							couponModel.setTitle(coupon.getName());
							couponModel.setAmount(coupon.getDiscountFee());
							couponModel.setStartFee(coupon.getStartFee());
							couponModel.setStartTime(DateUtils.formatDate(coupon.getStartTime()));
							couponModel.setEndTime(DateUtils.formatDate(coupon.getEndTime()));
							couponModel.setApplyUrl(res.getUrl());
							// The card type is the coupon type plus one: a coupon of type 0
							// becomes card type 1, and type 1 becomes card type 2.
							couponModel.setType(coupon.getType() + 1);
							model = couponModel;
						} else {
							return;
						}
						// isTribe, fixed at construction, is passed through with the model.
						presenter.sendH5Message(conversationId, model, isTribe);
					}
				});
	}
}
