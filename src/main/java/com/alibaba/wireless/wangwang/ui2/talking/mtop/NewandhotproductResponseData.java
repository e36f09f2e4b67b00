/*
 * Reply payload holding a new-product model and a hot-product model, each paired with its own URL
 * string; all four are null until assigned.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.HotProductModel;
import com.alibaba.wireless.wangwang.uikit.model.NewProductModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewandhotproductResponseData implements IMTOPDataObject {

	public NewProductModel newProductModel;

	public String newProductUrl;

	public HotProductModel hotProductModel;

	public String hotProductUrl;

}
