// Stand-in for the host monitor's trace path: names one traced flow (e.g. a push from arrival to
// display) whose phases the message monitor records.
package com.alibaba.wireless.divine.model;

public class DPath {
    private final String name;

    public DPath(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
