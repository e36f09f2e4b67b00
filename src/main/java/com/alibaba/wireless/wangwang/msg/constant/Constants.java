/*
 * Holds fixed string keys for a channel's id and name and for a message's code, name and id.
 */
package com.alibaba.wireless.wangwang.msg.constant;

public class Constants {

  public static final String INTENT_CHANNEL_ID = "key_channel_id";
  public static final String INTENT_CHANNEL_NAME = "key_channel_name";

  public static final String INTENT_MSG_CODE = "key_systemmsg_id";
  public static final String INTENT_MSG_NAME = "key_systemmsg_name";
  public static final String INTENT_MSG_ID = "key_message_id";
}
