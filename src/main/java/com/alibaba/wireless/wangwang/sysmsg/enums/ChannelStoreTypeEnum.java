package com.alibaba.wireless.wangwang.sysmsg.enums;

/**
 * Where a channel's messages are kept: PERSIST in the local database, NONE only on the server
 * (pulled page by page).
 */
public enum ChannelStoreTypeEnum {
    PERSIST,
    NONE
}
