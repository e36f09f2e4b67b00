package com.alibaba.tcms.network;

/**
 * Type of the active data network: none, Wi-Fi, or the mobile APN, with the code that
 * NetworkManager hands to SysUtil.setDataNetworkTypeOfTcp (0 for no network).
 */
public enum CommuType {
    COMMU_NULL(0, "null"),
    COMMU_UNKNOWN(1, "unknown"),
    COMMU_WIFI(2, "wifi"),
    COMMU_NET(3, "net"),
    COMMU_CMWAP(4, "cmwap"),
    COMMU_UNIWAP(5, "uniwap"),
    COMMU_CTWAP(6, "ctwap"),
    COMMU_3GWAP(7, "3gwap"),
    COMMU_3GNET(8, "3gnet"),
    COMMU_CMNET(9, "cmnet"),
    COMMU_UNINET(10, "uninet");

    private final int typeCode;
    private final String type;

    CommuType(int typeCode, String type) {
        this.typeCode = typeCode;
        this.type = type;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getType() {
        return type;
    }
}
