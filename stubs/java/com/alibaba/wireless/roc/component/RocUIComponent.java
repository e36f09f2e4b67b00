// Stand-in for the host UI-component framework's component: makes its view on first use and
// turns the data it is given into its transfer class.
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;

public abstract class RocUIComponent<T> {
    protected Context mContext;
    protected ComponentContext mComponentContext;
    protected View mHost;
    protected T mData;

    public RocUIComponent(Context context) {
        mContext = context;
    }

    protected abstract View createView();

    public abstract Class<T> getTransferClass();

    public void setComponentContext(ComponentContext componentContext) {
        mComponentContext = componentContext;
    }

    public View getHost() {
        if (mHost == null) {
            mHost = createView();
        }
        return mHost;
    }

    /**
     * Data of the transfer class is kept as it is; other data is taken as JSON (text, or an object
     * written out as JSON) and turned into the transfer class.
     */
    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        Class<T> clazz = getTransferClass();
        if (data == null || clazz.isInstance(data)) {
            mData = (T) data;
            return;
        }
        String text = data instanceof String ? (String) data : JSON.toJSONString(data);
        if (clazz == StringComponentData.class) {
            mData = (T) new StringComponentData(text);
        } else {
            mData = JSON.parseObject(text, clazz);
        }
    }
}
