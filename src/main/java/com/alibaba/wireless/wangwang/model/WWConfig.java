package com.alibaba.wireless.wangwang.model;

/**
 * The bundle's switches as the host's config group (WWImpl.SPACEX_CONFIG_GROUP) delivers them.
 */
public class WWConfig {

    /**
     * Whether the chat's second title is rendered through the cybertron page.
     */
    public boolean isCybertronSwitchOn;
}
