/*
 * Request object for the generic service call named in API_NAME. Private fields hold the API name,
 * version and whether the call needs an ecode and a session, each with a getter and setter. The
 * two parameters are a method name string and a params object, so one request type can carry
 * different methods with different argument shapes.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688KaleServiceRequest implements IMTOPDataObject {
    // 设置API名称
    private String API_NAME = "mtop.1688.kale.service";

    // 设置API版本
    private String VERSION = "1.0";

    // 是否是需要ecode才能执行的api
    private boolean NEED_ECODE = true;

    // 是否是需要session才能执行的api
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    /**
     * method starts as null and stays null until setMethod is called.
     */
    private String method = null;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * params is typed as Object, so the compiler places no limit on what a caller attaches.
     */
    private Object params;

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

}
