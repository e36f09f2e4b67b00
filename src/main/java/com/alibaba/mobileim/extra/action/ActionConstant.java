/*
 * Keys and the broadcast action shared by PipelineActionExecutor and ActionTransActivity to pass a
 * target intent and its result.
 */
package com.alibaba.mobileim.extra.action;

public class ActionConstant {
    public static final String TARGET_INTENT = "target_intent";
    public static final String TARGET_CALLBACK = "target_callback";
    public static final String ACTION_CALLBACK = "action_callback";
    public static final String CALLBACK_DATA = "callback_data";
    public static final String CALLBACK_CODE = "callback_code";

}
