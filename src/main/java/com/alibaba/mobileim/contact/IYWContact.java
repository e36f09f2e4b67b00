package com.alibaba.mobileim.contact;

/**
 * A user as the SDK shows it: its user id within the domain of its app key.
 */
public interface IYWContact {

    String getUserId();

    String getAppKey();

    /**
     * The name to show for the user (remark, nick or user id).
     */
    String getShowName();

    String getAvatarPath();
}
