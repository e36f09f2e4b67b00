package com.alibaba.tcms.network;

/**
 * Told by NetworkManager when the type of the active data network changes.
 */
public interface NetworkChangedListener {

    void changeNetwork(CommuType commuType);
}
