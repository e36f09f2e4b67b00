/*
 * Groups integer error codes by range: 50xxx for common and request errors, 51xxx for auth errors,
 * 55xxx for server errors, and 60000 for an unknown error that falls outside every group. Each
 * value in the class is distinct, so a code maps back to exactly one constant.
 */
package com.alibaba.mobileim.channel.cloud.common;

public class CloudConstants {
    // common error
    public static final int UNKNOW_ERROR_CODE =60000;
    public static final int PARAM_LACK_ERROR = 50001;
    public static final int PARAM_TYPE_ERROR = 50002;
    public static final int OPTYPE_INVALID_ERROR =50003;
    public static final int JSON_PARSE_ERROR=50004;
    public static final int TIME_RANGE_ERROR =50006;
    public static final int COUNT_INVALID_ERROR=50007;
    public static final int OUT_PARAM_INVALID_ERROR=50013;
    public static final int CMD_PARAM_INVALID_ERROR=50014;
    public static final int UID_PARAM_INVALID_ERROR=50015;
    public static final int STAT_PARAM_INVALID_ERROR =50016;
    public static final int CAS_PROTOCOL_ID_INVALID_ERROR =50017;
    public static final int CAS_UNPACK_PACKAGE_ERROR =50018;
    /**
     * Although its name mentions auth, this code sits in the common 50xxx range, not the 51xxx
     * auth range.
     */
    public static final int AUTH_INVALID_NEXTKEY=50025;
    
  //tcpChannel
    public static final int ACCOUNT_INVALID_ERROR=50005;
    
  //auth error
    public static final int AUTH_ERROR = 51000;
    public static final int AUTH_ERR_TOKEN_ERROR = 51001;
    public static final int AUTH_ERR_QUERY_PWD_ERROR = 51002;
    public static final int AUTH_ERR_TIME_OUT = 51003;
    public static final int AUTH_ERR_DATA_NOSAVE = 51004;
    public static final int AUTH_ERR_QTIME_OUT_OF_RANGE =51005;

    
    // server error
    public static final int GET_ROAMING_STATUS_ERROR = 55001;
    public static final int SET_ROAMING_STATUS_ERROR=55002;
    public static final int GET_RECENT_CONTACT_ERROR=55003;
    public static final int DEL_RECENT_CONTACT_ERROR=55004;
    public static final int GET_P2P_MSG_ERROR = 55009;
    public static final int GET_TRIBE_MSG_ERROR=55010;
    /**
     * This is the base of the 55xxx range but is listed last, so keep the order in mind when
     * scanning for a free value.
     */
    public static final int SERVER_INTERNAL_ERROR=55000;
}
