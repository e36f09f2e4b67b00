package com.alibaba.mobileim.gingko.presenter.contact;

/**
 * A user the account knows.
 */
public interface IContact {

    /**
     * The name to show for the user (remark, nick or user id).
     */
    String getShowName();
}
