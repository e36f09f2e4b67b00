/*
 * Parses a JSON payload into MtopAliWwFootandorderinfoResponseData and hands it to the parent
 * view's handlerDataArrived, which renders it.
 */
package com.alibaba.wireless.wangwang.cybertron.component.seller;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoResponseData;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForSellerView;

public class CTReceptionForSellerView extends ReceptionForSellerView {
    public CTReceptionForSellerView(Context context) {
        super(context);
    }

    public CTReceptionForSellerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(StringComponentData data) {
        // data must be non-null, because getData is called on it without a check;
        // ReceptionForSellerComponent only calls this when mData is non-null.
        MtopAliWwFootandorderinfoResponseData responseData = JSON.parseObject(data.getData(), MtopAliWwFootandorderinfoResponseData.class);
        // If parsing yields null, the view keeps whatever it showed before.
        if(responseData != null) {
            handlerDataArrived(responseData);
        }

    }
}
