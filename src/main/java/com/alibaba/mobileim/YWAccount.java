package com.alibaba.mobileim;

import com.alibaba.mobileim.lib.presenter.account.Account;

/**
 * An IM account as the managers set up for it see it.
 */
public interface YWAccount {

    /**
     * The account's state under its current login; null before the core has an account.
     */
    Account getWxAccount();
}
