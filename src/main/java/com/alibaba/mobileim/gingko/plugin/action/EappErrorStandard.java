/*
 * Defines fixed error codes and matching Chinese messages for apiStub results, and a mutable code
 * and message pair that each instance carries.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import com.alibaba.mobileim.extra.action.IKeepClassForProguard;

/**
 * 定义了apiStub调用返回的错误信息
 *
 */
public final class EappErrorStandard implements IKeepClassForProguard {

    /**
     * 未知类型错误
     */
    public static final int   CODE_UNKNOWN_ERROR      = 99;
    /**
     * 未知错误描述
     */
    public static final String MSG_UNKNOWN_ERROR       = "未知错误";

    /**
     * 请求不存在的数据
     */
    public static final int   CODE_NO_INFO            = 1;
    /**
     * 请求不存在的数据描述
     */
    public static final String MSG_NO_INFO             = "查询信息不存在";

    /**
     * 参数缺失或非法
     */
    public static final int   CODE_PARAM_ERROR        = 2;
    /**
     * 参数缺失或非法描述
     */
    public static final String MSG_PARAM_ERROR         = "参数非法或缺失";

    /**
     * 无权限查询此公司信息
     */
    public static final int   CODE_NO_PERM            = 3;
    /**
     * 无权限查询此公司信息描述
     */
    public static final String MSG_NO_PERM             = "查询无权限";
    /**
     * 无权限查询其它公司信息描述
     */
    public static final String MSG_ORG_NO_PERM         = "不能获取其它公司信息";

    /**
     * Unlike the constants, code and msg belong to each instance and can change after construction
     * through the setters; nothing ties a code to its matching MSG_ constant.
     */
    private int               code;
    private String            msg;

    /**
     * Stores the pair as given with no check, so any code, including ones outside 1 to 3 and 99,
     * or a null message is accepted.
     */
    public EappErrorStandard(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
