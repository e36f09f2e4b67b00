// Stand-in for the host app's location record.
package com.alibaba.wireless.locate;

public class LocateInfo {

    private final String city;

    public LocateInfo(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
