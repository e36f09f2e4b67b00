/*
 * Carries the options for one ActionProxy.callAction request: the action string, an optional
 * context and object argument, and two flags. Calls run on a new thread by default, and no intent
 * is returned unless asked for; ActionProxy forces that flag off when no callback is given.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;

import com.alibaba.mobileim.channel.EgoAccount;

public class ActionParam {

    private boolean isAsync = true;
    private boolean isReturnIntent = false;
    private Context mContext;
    private String uri;
    private Object extraApiObject;
    private Object objectParam;
    private EgoAccount egoAccount;


    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean isAsync) {
        this.isAsync = isAsync;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isReturnIntent() {
        return isReturnIntent;
    }

    public void setReturnIntent(boolean isReturnIntent) {
        this.isReturnIntent = isReturnIntent;
    }

    /**
     * For bridge steps, this object becomes the third argument of the target method.
     */
    public void setObjectParam(Object callback) {
        this.objectParam = callback;
    }

    public Object getObjectParam() {
        return this.objectParam;
    }

    public void setEgoAccount(EgoAccount egoAccount) {
        this.egoAccount = egoAccount;
    }

}
