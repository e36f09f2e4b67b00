/*
 * Event carrying one flag, shouldMonitor, which stays false unless the boolean constructor sets it
 * true.
 */
package com.alibaba.wireless.wangwang.service2.event;

public class ContactChangeEvent {
    private boolean shouldMonitor = false;

    public ContactChangeEvent() {
        this.shouldMonitor = false;
    }
    public ContactChangeEvent(boolean monitor) {
        this.shouldMonitor = monitor;
    }

    public boolean shouldMonitor() {
        return shouldMonitor;
    }


}
