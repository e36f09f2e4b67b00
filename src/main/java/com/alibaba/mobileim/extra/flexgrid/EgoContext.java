/*
 * Keeps a single EgoAccount in a static field for process-wide access; it is null until
 * setEgoAccount is called.
 */
package com.alibaba.mobileim.extra.flexgrid;

import com.alibaba.mobileim.channel.EgoAccount;

public final class EgoContext {
    private static EgoAccount egoAccount;

    public static EgoAccount getEgoAccount() {
        return egoAccount;
    }

    public static void setEgoAccount(EgoAccount ea) {
        egoAccount = ea;
    }
}
