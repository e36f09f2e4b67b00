/*
 * A component that builds a CTReceptionForSellerView and forwards each StringComponentData payload
 * it receives to that view.
 */
package com.alibaba.wireless.wangwang.cybertron.component.seller;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForSellerView;

public class ReceptionForSellerComponent extends RocUIComponent<StringComponentData> {

    public ReceptionForSellerComponent(Context context) {
        super(context);
    }

    @Override
    protected ReceptionForSellerView createView() {
        // Declared as the parent type but built as the CT subclass, which the cast in setData
        // relies on.
        ReceptionForSellerView view = new CTReceptionForSellerView(mContext);
        return view;
    }

    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // Forwards only once both the parsed payload and the created view exist.
        if(mData != null && mHost != null) {
            ((CTReceptionForSellerView)mHost).setData(mData);
        }
    }
}
