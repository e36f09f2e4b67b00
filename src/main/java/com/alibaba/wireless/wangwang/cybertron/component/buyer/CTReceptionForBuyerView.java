/*
 * Takes component data as a JSON string, parses it with fastjson into NewandhotproductResponseData
 * and passes the result to the inherited handlerDataArrived.
 */
package com.alibaba.wireless.wangwang.cybertron.component.buyer;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductResponseData;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForBuyerView;

public class CTReceptionForBuyerView extends ReceptionForBuyerView {

    public CTReceptionForBuyerView(Context context) {
        super(context);
    }

    public CTReceptionForBuyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(StringComponentData data) {
        NewandhotproductResponseData responseData = JSON.parseObject(data.getData(), NewandhotproductResponseData.class);
        // A null parse result skips the handler, so it never receives null.
        if (responseData != null) {
            handlerDataArrived(responseData);
        }
    }
}
