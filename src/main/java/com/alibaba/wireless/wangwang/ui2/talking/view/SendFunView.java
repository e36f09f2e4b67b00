/*
 * A panel of send actions for a chat input area. Tapping a cell launches a picker with a request
 * code: a web page through the windvane action, a location screen or the photo chooser.
 * onActivityResult then turns the matching successful result into a payload for the
 * SendFunCallback. Coupon and goods results first go through a WWRequestApi lookup, so their
 * payload reaches the callback later, in onUIDataArrive; the other results are passed on at once.
 * The isTribe flag, member count and conversation id are read when a cell is tapped, so their
 * setters must run before the panel is used.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.photopicker.util.SendImageAction;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.BuyerInfoLog;
import com.alibaba.wireless.wangwang.ui2.talking.EventsActivity;
import com.alibaba.wireless.wangwang.ui2.talking.SendFunCallback;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.UrlConstants;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceOfferResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseCoupon;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseOffer;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.util.DateUtils;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import java.util.List;

public class SendFunView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Kind codes passed as the first argument of SendFunCallback.onSend so the receiver knows the
	 * payload type; the red-package result goes out as SEND_FUN_TYPE_CARD, and
	 * SEND_FUN_TYPE_BUYINFO carries a plain image URL string.
	 */
	public static final int SEND_FUN_TYPE_PICTURE = 0x01;
	public static final int SEND_FUN_TYPE_POSITION = 0x02;
	public static final int SEND_FUN_TYPE_COUPON = 0x03;
	public static final int SEND_FUN_TYPE_GOODS = 0x04;
	public static final int SEND_FUN_TYPE_CARD = 0x05;
	public static final int SEND_FUN_TYPE_BUYINFO = 0x06;
	/**
	 * Request codes given to startActivityForResult; they must stay distinct because
	 * onActivityResult switches on them to decide how to read the returned Intent.
	 */
	public static final int REQUEST_CODE_COUPON = 1000;
	public static final int REQUEST_CODE_GOODS = 2000;
	public static final int REQUEST_CODE_PICTURE = 3000;
	public static final int REQUEST_CODE_POSITION = 4000;
	public static final int REQUEST_CODE_RED_PACKAGE = 5000; // 红包
	public static final int REQUEST_CODE_BUYINFO = 6000; // 采购名片
	public static final String ALIWV_ACTION = "com.alibaba.wirless.action.windvane";

	/**
	 * Only a result code equal to RESPOND_CODE_SUCCESS is acted on in onActivityResult; with any
	 * other code the matching case does nothing.
	 */
	public static final int RESPOND_CODE_SUCCESS = 3001;
	public static final int RESPOND_CODE_CANCLE = 3002;

	/**
	 * Two rows of cells; the _01 to _04 fields are the clickable cells inside each row, looked up
	 * by id in initViews.
	 */
	private LinearLayout firstLinearLayout;
	private LinearLayout secondLinearLayout;
	private LinearLayout firstLinearLayout_01;
	private LinearLayout firstLinearLayout_02;
	private LinearLayout firstLinearLayout_03;
	private LinearLayout firstLinearLayout_04;
	private LinearLayout secondLinearLayout_01;
	private LinearLayout secondLinearLayout_02;
	private LinearLayout secondLinearLayout_03;
	private LinearLayout secondLinearLayout_04;

	/**
	 * Receives every outgoing payload; while it is null, onActivityResult ignores all results.
	 */
	private SendFunCallback callback;
	/**
	 * Appended to the red-package URL as buyerId and to the buyer-card URLs as a suffix; if it was
	 * never set, string concatenation inserts the text "null".
	 */
	private String conversationId;
	
	/**
	 * When true, the red-package flow uses the URL that carries peopleCount and the first of the
	 * two coupon-type labels; otherwise the single form and second label.
	 */
	private boolean isTribe;
	
	public void setTribeMemberCount(int tribeMemberCount) {
		this.tribeMemberCount = tribeMemberCount;
	}
	
	public void setTribe(boolean isTribe) {
		this.isTribe = isTribe;
	}
	
	/**
	 * Sent as peopleCount in the red-package URL only when isTribe is true; it stays 0 until set.
	 */
	private int tribeMemberCount;

	/**
	 * Inflates the layout into this view, then caches the cell references, attaches this as their
	 * click listener and sets the first three cells' icons and labels; the order matters because
	 * each step uses fields filled by the one before.
	 */
	public SendFunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.wave_talking_send_fun_layout, this);
		initViews();
		initListeners();
		initSendView();
	}

	private void initViews() {
		this.firstLinearLayout = (LinearLayout) findViewById(R.id.wave_send_first_layout);
		this.secondLinearLayout = (LinearLayout) findViewById(R.id.wave_send_second_layout);

		this.firstLinearLayout_01 = (LinearLayout) findViewById(R.id.wave_send_first_layout_01);
		this.firstLinearLayout_02 = (LinearLayout) findViewById(R.id.wave_send_first_layout_02);
		this.firstLinearLayout_03 = (LinearLayout) findViewById(R.id.wave_send_first_layout_03);
		this.firstLinearLayout_04 = (LinearLayout) findViewById(R.id.wave_send_first_layout_04);
		this.secondLinearLayout_01 = (LinearLayout) findViewById(R.id.wave_send_second_layout_01);
		this.secondLinearLayout_02 = (LinearLayout) findViewById(R.id.wave_send_second_layout_02);
		this.secondLinearLayout_03 = (LinearLayout) findViewById(R.id.wave_send_second_layout_03);
		this.secondLinearLayout_04 = (LinearLayout) findViewById(R.id.wave_send_second_layout_04);
	}

	private void initListeners() {
		this.firstLinearLayout_01.setOnClickListener(this);
		this.firstLinearLayout_02.setOnClickListener(this);
		this.firstLinearLayout_03.setOnClickListener(this);
		this.firstLinearLayout_04.setOnClickListener(this);
		this.secondLinearLayout_01.setOnClickListener(this);
		this.secondLinearLayout_02.setOnClickListener(this);
		this.secondLinearLayout_03.setOnClickListener(this);
		this.secondLinearLayout_04.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Dispatches on the tapped cell's id. Each branch casts getContext() to Activity, so the
		// view must be created with an Activity context or a ClassCastException is thrown.
		// second_03 and second_04 have the listener but no branch, so tapping them does nothing.
		if (v.getId() == R.id.wave_send_first_layout_04) { // 优惠券
			Intent intent = new Intent(ALIWV_ACTION);
			// Limits the implicit windvane intent to this app's own package so only a handler
			// inside the app receives it.
			intent.setPackage(AppUtil.getPackageName());
			intent.putExtra("URL", "https://mp.1688.com/coupon.html?limit=1");
			((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_COUPON);
		} else if (v.getId() == R.id.wave_send_second_layout_01) { // 商品
			Intent intent = new Intent(ALIWV_ACTION);
			intent.setPackage(AppUtil.getPackageName());
			// The goods picker URL embeds the logged-in member id as a JSON params value along
			// with selectedLimit=6, and the ids it returns are later joined with commas in
			// onActivityResult.
			intent.putExtra(
					"URL",
					"https://mp.1688.com/marketing/offerpicker?"
							+ "selectedLimit=6&confirmWay=native&params={\"memberId\":\"" + LoginStorage.getInstance().getMemberId()
							+ "\"}");
			((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_GOODS);
		} else if (v.getId() == R.id.wave_send_first_layout_02) { // 位置
			// An explicit intent to EventsActivity; its result is read back from the lng, lat and
			// currentAddr extras under REQUEST_CODE_POSITION.
			Intent intent = new Intent(getContext(), EventsActivity.class);
			intent.setPackage(AppUtil.getPackageName());
			((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_POSITION);
		} else if (v.getId() == R.id.wave_send_first_layout_01) { // 图片
			// The photo chooser opens only when external storage reports MEDIA_MOUNTED; otherwise
			// a toast is shown and no activity is started.
			String status = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(status)) {
				WWNavUtil.goPhotoChooseActivity((Activity) getContext());
			} else {
				ToastUtil.showToast("请插入SD卡");
			}
		} else if (v.getId() == R.id.wave_send_second_layout_02) { // 红包
			Intent intent = new Intent(ALIWV_ACTION);
			intent.setPackage(AppUtil.getPackageName());
			String url;
			// Both URLs pass conversationId as buyerId plus a fixed __showtitle__ value. Only the
			// isTribe form adds isSingleCoupon=false and peopleCount; for example, with
			// tribeMemberCount 12 the query contains peopleCount=12.
			if(isTribe) {
			    url = "https://yunying.m.1688.com/page/couponCreator.html?"
						+ "isSingleCoupon=false&peopleCount=" + tribeMemberCount + "&fromWangWang=true&title="
						+ "encodeURIComponent(\"手气红包\")&buyerId=" + conversationId + "&__showtitle__=%e6%89%8b%e6%b0%94%e7%ba%a2%e5%8c%85";
			} else {
				url = "https://yunying.m.1688.com/page/couponCreator.html?" + 
						"fromWangWang=true&title="
						+ "encodeURIComponent(\"单人红包\")&buyerId=" + conversationId + "&__showtitle__=%e5%8d%95%e4%ba%ba%e7%ba%a2%e5%8c%85";
			}
			intent.putExtra("URL", url);
			((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_RED_PACKAGE);
		} else if(v.getId() == R.id.wave_send_first_layout_03) { // 采购名片
			// A saved BuyInfoModel under the "buyInfoModel" key picks the preview page over the
			// create page. The click is logged before the intent is built.
			BuyInfoModel bm = (BuyInfoModel) SharePreferenceHelper.getObject(AppUtil.getApplication(), "buyInfoModel");
			UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_CLICK);
			Intent intent = new Intent(ALIWV_ACTION);
			intent.setPackage(AppUtil.getPackageName());
			// 没有预览过
			if(bm == null) {
				intent.putExtra("URL", UrlConstants.WW_BUYER_INFO_CREATE + conversationId);
			} else {
				intent.putExtra("URL", UrlConstants.WW_BUYER_INFO_PREVIEW + conversationId);
			}
			((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_BUYINFO);
		}
	}

	/**
	 * 还原
	 */
	public void setCouponAndNewOfferVisibility(int type) {
		// Only View.GONE hides the row. That path touches just the second row's container and
		// leaves the coupon cell as it is. Any other value, such as View.INVISIBLE, shows the
		// second row, the coupon cell and the first two second-row cells. It also reapplies the
		// icons and labels of six cells.
		if (View.GONE == type) {
			this.secondLinearLayout.setVisibility(View.GONE);
		} else {
			this.secondLinearLayout.setVisibility(View.VISIBLE);
			this.firstLinearLayout_04.setVisibility(View.VISIBLE);
			this.secondLinearLayout_01.setVisibility(View.VISIBLE);
			this.secondLinearLayout_02.setVisibility(View.VISIBLE);
			// 图片
			ImageView imageView01 = (ImageView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_iv);
			TextView textView01 = (TextView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_tv);
			imageView01.setBackgroundResource(R.drawable.wave_talking_more_picture_button_selector);
			textView01.setText("图片");
			// 位置
			ImageView imageView02 = (ImageView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_iv);
			TextView textView02 = (TextView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_tv);
			imageView02.setBackgroundResource(R.drawable.wave_talking_more_position_button_selector);
			textView02.setText("位置");
			// 采购名片
			ImageView imageView03 = (ImageView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_iv);
			TextView textView03 = (TextView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_tv);
			imageView03.setBackgroundResource(R.drawable.wave_talking_more_buyinfo_button_selector);
			textView03.setText("采购名片");
			// 优惠券
			ImageView imageView04 = (ImageView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_04_iv);
			TextView textView04 = (TextView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_04_tv);
			imageView04.setBackgroundResource(R.drawable.wave_talking_more_coupons_button_selector);
			textView04.setText("优惠券");
			// 商品
			ImageView imageView11 = (ImageView) this.secondLinearLayout.findViewById(R.id.wave_send_second_layout_01_iv);
			TextView textView11 = (TextView) this.secondLinearLayout.findViewById(R.id.wave_send_second_layout_01_tv);
			imageView11.setBackgroundResource(R.drawable.wave_talking_more_goods_button_selector);
			textView11.setText("商品");
			// 红包
			ImageView imageView12 = (ImageView) this.secondLinearLayout.findViewById(R.id.wave_send_second_layout_02_iv);
			TextView textView12 = (TextView) this.secondLinearLayout.findViewById(R.id.wave_send_second_layout_02_tv);
			imageView12.setBackgroundResource(R.drawable.wave_talking_more_hongbao_button_selector);
			textView12.setText("红包");
		}
	}

	/**
	 * Sets icons and labels only for the first three cells; the coupon cell and the second row
	 * keep their inflated content until setCouponAndNewOfferVisibility is called with a value
	 * other than View.GONE.
	 */
	private void initSendView() {
		// 图片
		ImageView imageView01 = (ImageView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_iv);
		TextView textView01 = (TextView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_tv);
		imageView01.setBackgroundResource(R.drawable.wave_talking_more_picture_button_selector);
		textView01.setText("图片");
		// 位置
		ImageView imageView02 = (ImageView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_iv);
		TextView textView02 = (TextView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_tv);
		imageView02.setBackgroundResource(R.drawable.wave_talking_more_position_button_selector);
		textView02.setText("位置");
		// 采购名片
		ImageView imageView03 = (ImageView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_iv);
		TextView textView03 = (TextView) this.firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_tv);
		imageView03.setBackgroundResource(R.drawable.wave_talking_more_buyinfo_button_selector);
		textView03.setText("采购名片");
	}

	/**
	 * Each case reads the Intent extras written by the page or screen launched in onClick for that
	 * request code; with a null callback, every case is skipped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.callback != null) {
		switch (requestCode) {
		case REQUEST_CODE_COUPON: // 优惠券
			if (RESPOND_CODE_SUCCESS == resultCode) {
				String finishData = data.getStringExtra("FINISH_DATA");
				JSONObject object = JSONObject.parseObject(finishData);
				String tmpData = object.getString("ids");
				// Drops the first and last characters of the ids string, so "[42]" becomes "42",
				// and requests that single coupon id.
				String couponId = tmpData.substring(1, tmpData.length() - 1);
				// 调用服务，填充模板
				WWRequestApi.requestCoupon("coupon", couponId, new V5RequestListener<Mtop1688KaleServiceCouponResponseData>(){

					@Override
					public void onUIDataArrive(Object apicontext,
							Mtop1688KaleServiceCouponResponseData res) {
						// Only the first returned coupon is used, and the response's URL becomes
						// the apply link of whichever model is built.
						Mtop1688KaleServiceResponseCoupon couponData = res.getData().get(0);
						String url = res.getUrl();
						// Type 8 builds an H5FreeShipModel holding only dates and the link. Types
						// 0 and 1 both build an H5CouponModel with name, discount and start fee,
						// marked with type 1 and 2 respectively. Any other type sends nothing.
						if(8 == couponData.getType()) {
							H5FreeShipModel h5FreeShipModel = new H5FreeShipModel();
							h5FreeShipModel.setStartTime(DateUtils.formatDate(couponData.getStartTime()));
							h5FreeShipModel.setEndTime(DateUtils.formatDate(couponData.getEndTime()));
							h5FreeShipModel.setApplyUrl(url);
							SendFunView.this.callback.onSend(SendFunView.SEND_FUN_TYPE_COUPON, h5FreeShipModel);
						}
						else if(couponData.getType() == 0) {
							H5CouponModel h5CouponModel = new H5CouponModel();
							h5CouponModel.setTitle(couponData.getName());
							h5CouponModel.setAmount(couponData.getDiscountFee());
							h5CouponModel.setStartFee(couponData.getStartFee());
							h5CouponModel.setStartTime(DateUtils.formatDate(couponData.getStartTime()));
							h5CouponModel.setEndTime(DateUtils.formatDate(couponData.getEndTime()));
							h5CouponModel.setApplyUrl(url);
							h5CouponModel.setType(1);
							SendFunView.this.callback.onSend(SendFunView.SEND_FUN_TYPE_COUPON, h5CouponModel);
						}
						else
							if(1 == couponData.getType()) {
								H5CouponModel h5CouponModel = new H5CouponModel();
								h5CouponModel.setTitle(couponData.getName());
								h5CouponModel.setAmount(couponData.getDiscountFee());
								h5CouponModel.setStartFee(couponData.getStartFee());
								h5CouponModel.setStartTime(DateUtils.formatDate(couponData.getStartTime()));
								h5CouponModel.setEndTime(DateUtils.formatDate(couponData.getEndTime()));
								h5CouponModel.setApplyUrl(url);
								h5CouponModel.setType(2);
								SendFunView.this.callback.onSend(SendFunView.SEND_FUN_TYPE_COUPON, h5CouponModel);
						  }
					}

					public void onUIProgress(Object apicontext, String desc,
							int eventId, int progress) {
						
					}
				});
			}
			break;
		case REQUEST_CODE_GOODS: // 商品
			if (RESPOND_CODE_SUCCESS == resultCode) {
				JSONArray tmpData;
				JSONObject object = JSONObject.parseObject(data
						.getStringExtra("FINISH_DATA"));
				// ids is parsed as a JSON array and its entries joined with commas with no
				// trailing separator, e.g. ["101","102","103"] becomes "101,102,103".
				tmpData = JSONArray.parseArray(object.getString("ids"));
				
				StringBuilder offerIds = new StringBuilder();
				for(int i=0; i<tmpData.size(); i++) {
					offerIds.append(tmpData.getString(i));
					if(i != tmpData.size() - 1) {
						offerIds.append(",");
					}
				}
				
				WWRequestApi.requestOffer("offer", offerIds.toString(), new V5RequestListener<Mtop1688KaleServiceOfferResponseData>(){

					@Override
					public void onUIDataArrive(Object apicontext,
							Mtop1688KaleServiceOfferResponseData res) {
						List<Mtop1688KaleServiceResponseOffer> offerList = res.getData();
						// The model shows the first offer's title, picture and price, while its
						// amount is the number of offers returned, e.g. 3 when three offers come
						// back.
						Mtop1688KaleServiceResponseOffer offer = offerList.get(0);
						String url = res.getUrl();
						H5OffersModel h5OffersModel = new H5OffersModel();
						h5OffersModel.setTitle(offer.getTitle());
						h5OffersModel.setPicUrl(offer.getImg());
						h5OffersModel.setPrice(offer.getPrice());
						h5OffersModel.setAmount(offerList.size());
						h5OffersModel.setApplyUrl(url);
						SendFunView.this.callback.onSend(SendFunView.SEND_FUN_TYPE_GOODS, h5OffersModel);
					}

					public void onUIProgress(Object apicontext, String desc,
							int eventId, int progress) {
						
					}
				});
			}
			break;
		case REQUEST_CODE_PICTURE:
			if (RESPOND_CODE_SUCCESS == resultCode) {
				data.getData();
				// The picked image arrives as a parcelable SendImageAction under the
				// "SendImageAction" extra and is handed to the callback unchanged.
				SendImageAction actiondata = (SendImageAction)data.getParcelableExtra("SendImageAction");
				callback.onSend(SEND_FUN_TYPE_PICTURE, actiondata);
			}
			break;
		case REQUEST_CODE_POSITION:
			if (RESPOND_CODE_SUCCESS == resultCode) {
				// Missing coordinates default to 0, and the address becomes the model's name;
				// getStringExtra yields null when that extra is absent.
				double lng = data.getDoubleExtra("lng", 0);
				double lat = data.getDoubleExtra("lat", 0);
				String currentAddr = data.getStringExtra("currentAddr");
				PositionModel model = new PositionModel(lng, lat);
				model.setName(currentAddr);
				callback.onSend(SEND_FUN_TYPE_POSITION, model);
			}
			break;
		case REQUEST_CODE_RED_PACKAGE: //红包
			if(RESPOND_CODE_SUCCESS == resultCode) {
				// FINISH_DATA is trimmed and parsed as a JSON object. Its url becomes the apply
				// link and its lessings the message content. The coupon-type label follows
				// isTribe, which chose the page opened in onClick.
				String str = data.getStringExtra("FINISH_DATA").trim();
				JSONObject jsonObject = (JSONObject) JSON.parse(str);
				String url = (String) jsonObject.get("url");
				String lessings = (String) jsonObject.get("lessings");
				H5RedPackageModel h5RedPackageModel = new H5RedPackageModel();
				h5RedPackageModel.setContent(lessings);
				if(isTribe) {
					h5RedPackageModel.setCouponType("手气红包");
				} else {
					h5RedPackageModel.setCouponType("单人红包");
				}
				h5RedPackageModel.setApplyUrl(url);
				callback.onSend(SEND_FUN_TYPE_CARD, h5RedPackageModel);
			}
			break;
		case REQUEST_CODE_BUYINFO: // 采购名片
			if(RESPOND_CODE_SUCCESS == resultCode) {
				String str = data.getStringExtra("FINISH_DATA");
				// Only this case catches parse failures: a malformed FINISH_DATA is printed and
				// dropped, and an empty or missing url sends nothing.
				try {
				JSONObject object = JSONObject.parseObject(str);
				String imageUrl = object.getString("url");
				if(!TextUtils.isEmpty(imageUrl))
					callback.onSend(SEND_FUN_TYPE_BUYINFO, imageUrl);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		}
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setSendFunCallback(SendFunCallback callback) {
		this.callback = callback;
	}
}
