package com.alibaba.tcms.env;

/**
 * Server environment of the push service.
 */
public enum TcmsEnvType {
    ONLINE,
    PRE,
    DAILY
}
