package com.alibaba.tcms;

/**
 * Listener of the push service that the integrator hands to YWAPI.addPushListener.
 */
public interface PushListener {
}
