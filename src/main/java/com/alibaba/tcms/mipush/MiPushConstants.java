/*
 * Holds the constants shared by the Mi Push integration: the broadcast action, the push type codes
 * that the receiver switches on, JSON and preferences keys, and monitoring module and point names.
 */
package com.alibaba.tcms.mipush;

/**
 * 米推送功能配置信息
 *
 */
public class MiPushConstants {
    /**
     * 米push注册后得到的id
     */
    public static final String MI_PUSH_REG_ID = "miPushRegId";

    public static final String MI_PUSH_TYPE = "mi_push_type";
    public static final String MI_PUSH_DATA = "mi_push_data";

    /**
     * 米推送广播action
     */
    public static final String MI_PUSH_ACTION = "com.alibaba.mipush.MSG_BROADCAST";

    /**
     * 米push回传类型 ： string 类型 如注册
     */
    public static final int MI_PUSH_COMMAND_REGISTER_TYPE = 3;

    /** 监控 */
    public static final String MODULE = "MI_PUSH";
    public static final String MONITOR_POINT_REG = "MI_PUSH_REG";
    public static final String MONITOR_POINT_CLICK_NOTIFY = "MI_PUSH_CLICK_NOTIFY";
    public static final String MONITOR_POINT_UPDATE_TOKEN = "MI_PUSH_UDTOKEN";

    /**
     * 米push错误码相关常量
     */
    public static final int MI_PUSH_ERROR_TYPE = -1;
    /**
     * JSON key holding the command result code; the receiver treats 0 as success.
     */
    public static final String MI_PUSH_COMMAND_RET_CODE = "retCode";

    /**
     * Prefix for the stored regId, completed with "_" and the app key.
     */
    public static final String MI_PUSH_REG_ID_KEY = "miPush_regId_key";
    /**
     * Name of the SharedPreferences file that holds the regId.
     */
    public static final String MI_PUSH_SP = "push_sp";
    public static final String MI_PUSH_TOKEN_KEY = "mi_t_key";

    /** miPush相关统计key */
    public static final String MI_PUSH_EVENT_TRACK = "miPushEventTrack";
    public static final String ALI_PUSH_CACHE_DIRECTION = "/ALIPUSH_CACHE";

    //通知栏消息
    public static final int MI_PUSH_NOTIFICATION_TYPE = 0;

    //点击通知栏 打开app
    public static final int MI_PUSH_NOTIFICATION_CLICK_TYPE = 1;
    //透传消息
    public static final int MI_PUSH_PASSTHROUGH_TYPE = 2;
}
