/*
 * Process-wide holder that resolves one injected dependency on first use and forwards image URL
 * checks and connection creation to it. The dependency is looked up once in the private
 * constructor; if it is null or not of the advice type, it stays that way for the instance's
 * lifetime and every call falls back to null or false. Debug builds log each forwarding outcome.
 */
package com.alibaba.wxlib.di.custom;

import android.util.Log;

import com.alibaba.wxlib.di.BaseDependency;
import com.alibaba.wxlib.di.DIEnum;
import com.alibaba.wxlib.di.DependencyObjectInitUtil;
import com.alibaba.wxlib.util.SysUtil;

import java.net.HttpURLConnection;

public class IMQianniuDiWxLibHolder {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile IMQianniuDiWxLibHolder mInstance = null;
    private String TAG = "IMQianniuDiHolder";
    private BaseDependency baseDependency = null;

    private IMQianniuDiWxLibHolder() {
        this.baseDependency = DependencyObjectInitUtil.initDependency(DIEnum.QIANNIU_DI);
    }

    public static IMQianniuDiWxLibHolder getInstance() {
        if (mInstance == null) {
            synchronized (IMQianniuDiWxLibHolder.class) {
                if (mInstance == null) {
                    mInstance = new IMQianniuDiWxLibHolder();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null when no suitable dependency is bound, so callers must handle a missing
     * connection.
     */
    public HttpURLConnection getHttpUrlConnectionFromQianniuTaoPanImgUrl(String httpurl) {
        HttpURLConnection result;
        if (this.baseDependency instanceof IMQianniuDIWxlibAdvice) {
            if (SysUtil.isDebug()) {
                Log.d(this.TAG + "@dv", "getInputStreamFromQianniuTaoPanImgUrl success ->> " + httpurl);
            }
            IMQianniuDIWxlibAdvice qianniuDIAdvice = (IMQianniuDIWxlibAdvice) this.baseDependency;
            result = qianniuDIAdvice.getHttpUrlConnectionFromQianniuTaoPanImgUrl(httpurl);
        } else {
            if (SysUtil.isDebug()) {
                Log.d(this.TAG + "@dv", "getInputStreamFromQianniuTaoPanImgUrl fail ->> " + httpurl);
            }
            result = null;
        }
        return result;
    }

    /**
     * False means either the dependency rejected the URL or none is bound; the two cases are not
     * distinguished.
     */
    public boolean isQianniuTaoPanImgUrl(String url) {
        boolean isQianniuTaoPanImgUrl = false;
        if (this.baseDependency instanceof IMQianniuDIWxlibAdvice) {
            if (SysUtil.isDebug()) {
                Log.d(this.TAG + "@dv", "isQianniuTaoPanImgUrl success ->> " + url);
            }
            IMQianniuDIWxlibAdvice qianniuDIAdvice = (IMQianniuDIWxlibAdvice) this.baseDependency;
            isQianniuTaoPanImgUrl = qianniuDIAdvice.isQianniuTaoPanImgUrl(url);
        } else if (SysUtil.isDebug()) {
            Log.d(this.TAG + "@dv", "isQianniuTaoPanImgUrl fail ->> " + url);
        }
        return isQianniuTaoPanImgUrl;
    }
}
