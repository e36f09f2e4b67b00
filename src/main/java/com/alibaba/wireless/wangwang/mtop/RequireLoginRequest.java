/*
 * Generic login-required widget-service request. The constructor fixes the API name and version,
 * while cid, methodName and params pick the target service, method and argument JSON.
 * BuyerInfoRequest fills all three before passing it to the API proxy.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RequireLoginRequest implements IMTOPDataObject {
    /**
     * Upper-case names hold the API name, the version, and the encode and session flags, which are
     * both true by default.
     */
    private String API_NAME;
    private String VERSION;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;

    private String methodName;
    /**
     * Params travel as a string, e.g. "{}" for an empty JSON object.
     */
    private String params;
    private String cid;

    public RequireLoginRequest() {
        this.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        this.VERSION = "2.0";
        this.NEED_ECODE = true;
        this.NEED_SESSION = true;

        // All three call fields start null and are set by the caller.
        this.methodName = null;
        this.params = null;
        this.cid = null;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
