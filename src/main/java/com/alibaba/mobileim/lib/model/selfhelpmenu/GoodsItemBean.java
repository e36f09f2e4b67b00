/*
 * Serializable holder for one goods item's id, title, link, two image URLs, recommendation text,
 * old and current price strings and a collected flag, filled through the full constructor or the
 * setters. Equality and hashing rest on only the id, main image URL, current price and
 * recommendation text. Two items that differ only in title, link, icon, old price or collected
 * flag therefore count as equal.
 */
package com.alibaba.mobileim.lib.model.selfhelpmenu;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 货品项目Bean
 */
public class GoodsItemBean implements Serializable {

	long goodsItemId;// 项目id
	String goodsItemTitle;// 项目标题
	String goodsItemUrl;// 项目点击跳转链接
	String mainImageUrl;// 商品主图
	String iconImageUrl;// 定制化图片
	String recommendInfo;// 推荐文案
	String originPrice;// 之前的价格
	String nowPrice;// 现在的价格
	/**
	 * Neither constructor sets this, so it starts false until setCollected is called.
	 */
	boolean isCollected;// 是否已收藏
	
	public GoodsItemBean() {

	}

	/**
	 * Leaves isCollected at false; prices are kept as the strings given, with no parsing or
	 * checking.
	 */
	public GoodsItemBean(long goodsItemId, String goodsItemTitle,
			String goodsItemUrl, String mainImageUrl, String iconImageUrl, String recommendInfo,
			String originPrice, String nowPrice) {
		this.goodsItemId = goodsItemId;
		this.goodsItemTitle = goodsItemTitle;
		this.goodsItemUrl = goodsItemUrl;
		this.mainImageUrl = mainImageUrl;
		this.iconImageUrl = iconImageUrl;
		this.recommendInfo = recommendInfo;
		this.originPrice = originPrice;
		this.nowPrice = nowPrice;
	}

	public String getMainImageUrl() {
		return mainImageUrl;
	}

	public void setMainImageUrl(String mainImageUrl) {
		this.mainImageUrl = mainImageUrl;
	}

	public String getIconImageUrl() {
		return iconImageUrl;
	}

	public void setIconImageUrl(String iconImageUrl) {
		this.iconImageUrl = iconImageUrl;
	}

	public String getRecommendInfo() {
		return recommendInfo;
	}

	public void setRecommendInfo(String recommendInfo) {
		this.recommendInfo = recommendInfo;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public long getGoodsItemId() {
		return goodsItemId;
	}

	public void setGoodsItemId(long goodsItemId) {
		this.goodsItemId = goodsItemId;
	}

	public String getGoodsItemTitle() {
		return goodsItemTitle;
	}

	public void setGoodsItemTitle(String goodsItemTitle) {
		this.goodsItemTitle = goodsItemTitle;
	}

	public String getGoodsItemUrl() {
		return goodsItemUrl;
	}

	public void setGoodsItemUrl(String goodsItemUrl) {
		this.goodsItemUrl = goodsItemUrl;
	}
	
	/**
	 * Judges emptiness by the click link alone: a null or empty goodsItemUrl makes the item empty
	 * even when its title and images are filled.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(goodsItemUrl);
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	/**
	 * Mixes the same four fields that equals compares, folding the long id into an int by XOR of
	 * its high and low halves and treating a null string as 0, so equal beans give equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 31 + (int) (goodsItemId ^ (goodsItemId >>> 32));
		result = prime * result
				+ ((mainImageUrl == null) ? 0 : mainImageUrl.hashCode());
		result = prime * result + ((nowPrice == null) ? 0 : nowPrice.hashCode());
		result = prime * result + ((recommendInfo == null) ? 0 : recommendInfo.hashCode());
		return result;
	}

	/**
	 * TextUtils.equals makes two null strings match; a null argument or an object of another type
	 * gives false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof GoodsItemBean) {
			if (o == this) {
				result = true;
			} else {
				GoodsItemBean bean = (GoodsItemBean) o;
				result = (bean.goodsItemId == goodsItemId)
						&& TextUtils.equals(bean.mainImageUrl, mainImageUrl)
						&& TextUtils.equals(bean.nowPrice, nowPrice)
						&& TextUtils.equals(bean.recommendInfo, recommendInfo);
			}
		}
		return result; 
	}

}
