/*
 * Shows a buyer's info card in two forms, an expanded panel and a collapsed one, inflated
 * together, and the caller picks which is visible with the two visibility setters. A model is
 * stored with setBuInfoModel and copied into the views only when bindDatas runs, so the order is
 * set, then bind. The icon and identity go into both panels, while preferences and address appear
 * only in the expanded one. Click handlers are passed straight to the child views.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;

public class SendBuyerInfoView extends WWBaseView {
	private RelativeLayout send_user_spread;
	private RelativeLayout send_user_shrink;
	private AlibabaImageView send_user_img;
	private TextView send_user_info;
	private TextView send_user_info1;
	private TextView send_user_address;
	private ImageView send_user_edit;
	private ImageView send_user_send;
	private AlibabaImageView send_user_img1;
	private TextView send_user_info11;
	private ImageView send_user_send1;
	private ImageView send_user_close;
	private TextView send_user_up1;
	private Context mContext;
	private BuyInfoModel buInfoModel;
    private ImageService imageService;

	public SendBuyerInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentView(R.layout.buyerinfo_send_layout);
		mContext = context;
        imageService = (ImageService) ServiceManager.get(ImageService.class);
		initViews();
	};

	/**
	 * Expanded-panel children are looked up inside send_user_spread and collapsed-panel children
	 * inside send_user_shrink, so each id is resolved within its own panel.
	 */
	private void initViews() {
		send_user_spread = (RelativeLayout) findViewById(R.id.send_user_spread);
		send_user_shrink = (RelativeLayout) findViewById(R.id.send_user_shrink);
		send_user_img = (AlibabaImageView) send_user_spread
				.findViewById(R.id.send_user_img);
		send_user_info = (TextView) send_user_spread
				.findViewById(R.id.send_user_info);
		send_user_info1 = (TextView) send_user_spread
				.findViewById(R.id.send_user_info1);
		send_user_address = (TextView) send_user_spread
				.findViewById(R.id.send_user_address);
		send_user_edit = (ImageView) send_user_spread
				.findViewById(R.id.send_user_edit);
		send_user_send = (ImageView) send_user_spread
				.findViewById(R.id.send_user_send);
		send_user_img1 = (AlibabaImageView) send_user_shrink
				.findViewById(R.id.send_user_img1);
		send_user_info11 = (TextView) send_user_shrink
				.findViewById(R.id.send_user_info11);
		send_user_send1 = (ImageView) send_user_shrink
				.findViewById(R.id.send_user_send1);
		send_user_close = (ImageView) send_user_shrink
				.findViewById(R.id.send_user_close);
		send_user_up1 = (TextView) send_user_shrink
				.findViewById(R.id.send_user_up1);
	}

	/**
	 * A null model is ignored and the earlier one stays, so the model cannot be cleared through
	 * here.
	 */
	public void setBuInfoModel(BuyInfoModel buInfoModel) {
		if (buInfoModel != null) {
			this.buInfoModel = buInfoModel;
		}
	}

	public BuyInfoModel getBuInfoModel() {
		return buInfoModel;
	}

	/**
	 * Does nothing without a model. Each field is written only when present, so a field that is
	 * empty or null in a new model leaves the text from the previous bind on screen.
	 */
	public void bindDatas() {
		if (buInfoModel != null) {			
			String icon = buInfoModel.getIcon();
			String identity = buInfoModel.getIdentity();
			List<String> shopPrefer = buInfoModel.getShopPrefer();
			String address = buInfoModel.getAddress();
			if (icon != null && send_user_img!=null) {
                imageService.bindImage(send_user_img, icon);
			}
			if (icon != null && send_user_img1!=null) {
                imageService.bindImage(send_user_img1, icon);
			}
			if (!TextUtils.isEmpty(identity) && send_user_info!=null) {
				send_user_info.setText(identity);
			}
			// Preferences are joined into one line, for example ["a", "b"] becomes "a·b".
			if (!CollectionUtil.isEmpty(shopPrefer) && send_user_info1!=null) {
				String handleShopPrefer = handleShopPrefer(shopPrefer);
				send_user_info1.setText(handleShopPrefer);
			}
			if (!TextUtils.isEmpty(address) && send_user_address!=null) {
				send_user_address.setText(address);
			}
			if (!TextUtils.isEmpty(identity) && send_user_info11!=null) {
				send_user_info11.setText(identity);
			}
		}
	}

	/**
	 * Joins the list with a middle dot between items and none at the ends: ["x", "y", "z"] gives
	 * "x·y·z", a single item gives just that item, and an empty or null list gives an empty
	 * string.
	 */
	private String handleShopPrefer(List<String> shopPrefer) {
		String result = "";
		if (CollectionUtil.isEmpty(shopPrefer)) {
			return result;
		} else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < shopPrefer.size(); i++) {
				sb.append(shopPrefer.get(i));
				if (i != shopPrefer.size() - 1) {
					sb.append("·");
				}
			}
			result = sb.toString();
			return result;
		}
	}
	
	/**
	 * Null listeners are skipped, so an earlier listener on the edit icon cannot be removed
	 * through this setter; the other listener setters below follow the same rule.
	 */
	public void setOnEditClickListener(OnClickListener onclick){
		if (onclick!=null && send_user_edit!=null) {
			send_user_edit.setOnClickListener(onclick);
		}
	}
	
	public void setOnCloseClickListener(OnClickListener onclick){
		if (onclick!=null && send_user_close!=null) {
			send_user_close.setOnClickListener(onclick);
		}
	}
	
	public void setOnSendClickListener(OnClickListener onclick){
		if (onclick!=null && send_user_send!=null) {
			send_user_send.setOnClickListener(onclick);
		}
	}
	
	/**
	 * Attaches to the send icon in the collapsed panel, while setOnSendClickListener attaches to
	 * the one in the expanded panel.
	 */
	public void setOnSend1ClickListener(OnClickListener onclick){
		if (onclick!=null && send_user_send1!=null) {
			send_user_send1.setOnClickListener(onclick);
		}
	}
	
	/**
	 * Takes a View visibility constant such as VISIBLE or GONE; the shrink setter below is its
	 * counterpart, and the caller keeps the two panels in step.
	 */
	public void setSendUserSpreadVisiblity(int visiblity){
		if (send_user_spread!=null) {
			send_user_spread.setVisibility(visiblity);
		}
	}
	
	public void setSendUserShrinkVisiblity(int visiblity){
		if (send_user_shrink!=null) {
			send_user_shrink.setVisibility(visiblity);
		}
	}
	
	public void setSpreadOncliListener(OnClickListener onclick){
		if (send_user_spread!=null && onclick!=null) {
			send_user_spread.setOnClickListener(onclick);
		}
	}
	public void setShrinkOncliListener(OnClickListener onclick){
		if (send_user_shrink!=null && onclick!=null) {
			send_user_shrink.setOnClickListener(onclick);
		}
	}
	
}
