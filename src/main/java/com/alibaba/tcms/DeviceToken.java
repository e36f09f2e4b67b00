package com.alibaba.tcms;

/**
 * A device token of a vendor push channel: its type, its value and the certificate it belongs to.
 */
public class DeviceToken {
    private String cert;
    private int type;
    private String value;

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
