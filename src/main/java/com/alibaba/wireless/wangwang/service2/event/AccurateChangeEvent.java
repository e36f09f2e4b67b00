/*
 * Event carrying a supplier id; the no-argument constructor leaves it null.
 */
package com.alibaba.wireless.wangwang.service2.event;

public class AccurateChangeEvent {

    private String supplierId;

    public AccurateChangeEvent() {
    }

    public AccurateChangeEvent(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierId() {
        return supplierId;
    }

}
