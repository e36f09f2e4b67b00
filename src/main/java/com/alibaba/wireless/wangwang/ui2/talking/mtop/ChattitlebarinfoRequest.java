/*
 * Request object for the mtop call named in API_NAME. Four private fields describe the call
 * itself: its API name, version, and whether it needs an ecode and a session. Two more fields
 * carry the query parameters, a login id and a type. Every value is reached only through its
 * getter and setter, so a caller builds the request by setting the parameters and leaving or
 * overriding the defaults.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChattitlebarinfoRequest implements IMTOPDataObject {
    //设置API名称
    private String API_NAME = "mtop.ali.ww.secondchattitlebar";

    //设置API版本
    private String VERSION = "1.0";

    //是否是需要ecode才能执行的api
    private boolean NEED_ECODE = true;

    //是否是需要session才能执行的api
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * The defaults come only from the field initializers above, so any caller can replace the API
     * name, version or either flag before the request is sent.
     */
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

    /**
     * Both parameters start unset, the login id as null and the type as 0, and stay that way until
     * a caller sets them.
     */
    private String findLoginId = null;
    private long type = 0;

    public String getFindLoginId() {
        return findLoginId;
    }

    public void setFindLoginId(String findLoginId) {
        this.findLoginId = findLoginId;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

}
