/*
 * Checked exception that PersistentStore.store catches from FileAccesser.write and logs.
 */
package com.alibaba.mobileim.kit.weex;

public class NotEnoughSpace extends Exception {
    public NotEnoughSpace(String msg) {
        super(msg);
    }
}
