package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.ui2.detail.model.BuyerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PurchaseInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SellerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SupplierInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.XiaoerPersonalInfoModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply payload for the personal-info call. It gathers a list of phone numbers, a login id,
 * several profile models and two integer tags into public fields. The object fields start as null,
 * so readers must check each one before use.
 */
public class MtopAliWwWwpersonalinfoResponseData implements IMTOPDataObject {

	public List<String> phoneNum = null;
	public String loginId = null;
	public PersonalInfoModel personalInfoModel = null;
	public SellerPersonalInfoModel sellerPersonalInfoModel = null;
	public BuyerPersonalInfoModel buyerPersonalInfoModel = null;
	public SupplierInfoModel supplierInfoModel = null;
	public PurchaseInfoModel purchaseInfoModel = null;
	/**
	 * personalTag and loginUserTag are primitive ints, so unlike the model fields they read 0
	 * instead of null when unset.
	 */
	public int personalTag;
	public int loginUserTag;
    public XiaoerPersonalInfoModel xiaoerPersonalInfoModel = null;

}
