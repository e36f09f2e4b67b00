/*
 * Adapts the buyer reception view to the Roc component framework: createView builds a
 * CTReceptionForBuyerView, getTransferClass names StringComponentData as the data type, and
 * setData hands the data to that view.
 */
package com.alibaba.wireless.wangwang.cybertron.component.buyer;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

public class BuyerComponent extends RocUIComponent<StringComponentData> {

    public BuyerComponent(Context context) {
        super(context);
    }

    @Override
    protected CTReceptionForBuyerView createView() {
        CTReceptionForBuyerView buyerView = new CTReceptionForBuyerView(mContext);
        return buyerView;
    }

    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // The data is forwarded only once both data and host view exist; the cast relies on mHost
        // being the createView result.
        if (mData != null && mHost != null) {
            CTReceptionForBuyerView buyerView = (CTReceptionForBuyerView) mHost;
            buyerView.setData(mData);
        }
    }
}
