// Stand-in for the host app's request listener: hands an API result's data to the UI thread.
package com.alibaba.wireless.util;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class V5RequestListener<T extends IMTOPDataObject> implements NetDataListener {

    /** Called on the main thread with the result (the NetResult) and its data, null on failure. */
    public abstract void onUIDataArrive(Object context, T data);

    public void onUIProgress(Object context, String desc, int current, int total) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataArrive(final NetResult result) {
        T data = null;
        if (result != null && result.isApiSuccess() && result.getData() instanceof BaseOutDo) {
            data = (T) ((BaseOutDo) result.getData()).getData();
        }
        final T arrived = data;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUIDataArrive(result, arrived);
            }
        });
    }

    @Override
    public void onProgress(final String desc, final int current, final int total) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(null, desc, current, total);
            }
        });
    }
}
